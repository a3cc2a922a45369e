/*
 * Checks the rules behind the course screens against modules that Gson builds from JSON, where
 * each case sets only the id, module type, due time, visibility and completion flag. The rules are
 * the pick of the next five due dates, the homework status codes, the scans for neighbouring
 * visible modules, a due-date list adapter that grows from empty, the zone name at the end of
 * formatted dates, and file type by extension. NOW is taken once when the class loads, and every
 * due time is a whole number of days away from it, so seconds passing during a run change no case.
 */
package com.telrivio.telrivio;

import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.telrivio.telrivio.adapters.DueDatesAdapter;
import com.telrivio.telrivio.api.jsonObjects.ModuleJson;
import com.telrivio.telrivio.models.DueDates;
import com.telrivio.telrivio.utils.FileTypeHelper;
import com.telrivio.telrivio.utils.HomeworkStatus;
import com.telrivio.telrivio.utils.ModuleAdapterHelper;
import com.telrivio.telrivio.utils.ModuleStringBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the course screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class CourseRulesTest {

    /**
     * Seconds since the epoch, fixed when the class loads, the same unit as the timedue field.
     */
    private static final long NOW = System.currentTimeMillis() / 1000L;
    private static final long DAY = 86400;

    /**
     * ibis_complete is the JSON name of the completion flag; visible and complete are 0 or 1 in
     * every case here.
     */
    private static ModuleJson module(int id, int type, long due, int visible, int complete) {
        return new Gson().fromJson("{\"id\": " + id + ", \"moduletype\": " + type + ", \"timedue\": " + due
                + ", \"visible\": " + visible + ", \"ibis_complete\": " + complete + "}", ModuleJson.class);
    }

    @Test
    public void nextFiveKeepsTheSoonestUpcomingVisibleUnfinishedAssignments() {
        // Four modules drop out: ids 2, 3, 4 and 5. Sorted by due time, the rest are 6 (3 days), 8
        // (4), 9 (5), 7 (6), 1 (7) and 10 (8). The first five are kept, so id 10 is left out.
        ArrayList<ModuleJson> modules = new ArrayList<>(Arrays.asList(
                module(1, 22, NOW + 7 * DAY, 1, 0),
                module(2, 22, NOW - DAY, 1, 0),      // past
                module(3, 23, NOW + DAY, 0, 0),      // hidden
                module(4, 1, NOW + 2 * DAY, 1, 1),   // complete
                module(5, 12, NOW + DAY, 1, 0),      // a resource
                module(6, 7, NOW + 3 * DAY, 1, 0),
                module(7, 1, NOW + 6 * DAY, 1, 0),
                module(8, 23, NOW + 4 * DAY, 1, 0),
                module(9, 22, NOW + 5 * DAY, 1, 0),
                module(10, 22, NOW + 8 * DAY, 1, 0)));
        ArrayList<Integer> ids = new ArrayList<>();
        for (DueDates.DueDate dueDate : new DueDates(modules).getNextFiveDueDates()) {
            ids.add(dueDate.getId());
        }
        assertEquals(Arrays.asList(6, 8, 9, 7, 1), ids);
    }

    @Test
    public void homeworkStatusByCompletionTypeDueTimeAndStart() {
        // Read in pairs, the first and third calls differ only in the two flags, the second and
        // third only in module type, and the fifth and first only in the due time, so each input
        // on its own changes the code.
        assertEquals(5, HomeworkStatus.getHomeworkStatus(NOW - DAY, 1, 1, 22));
        assertEquals(6, HomeworkStatus.getHomeworkStatus(NOW - DAY, 0, 0, 1));
        assertEquals(4, HomeworkStatus.getHomeworkStatus(NOW - DAY, 0, 0, 22));
        assertEquals(3, HomeworkStatus.getHomeworkStatus(NOW - DAY, 1, 0, 23));
        assertEquals(1, HomeworkStatus.getHomeworkStatus(NOW + DAY, 1, 0, 22));
        assertEquals(0, HomeworkStatus.getHomeworkStatus(NOW + DAY, 0, 0, 22));
        // No due date is never past due.
        assertEquals(0, HomeworkStatus.getHomeworkStatus(0, 0, 0, 7));
    }

    @Test
    public void neighbourScansSkipHiddenModulesAndStopAtOtherRows() {
        ArrayList<Object> rows = new ArrayList<Object>(Arrays.asList(
                "Week 1",
                module(1, 22, 0, 1, 0),
                module(2, 7, 0, 0, 0),   // hidden
                module(3, 23, 0, 1, 0),
                module(4, 7, 0, 1, 0),
                "divider"));
        // From index 1, hidden index 2 is skipped and index 3 (type 23) is found: true. From index
        // 3, the next is index 4 (type 7): false. From index 4, the next row is the "divider"
        // string: false. Going back from index 3 skips index 2 and reaches index 1 (type 22), and
        // back from 4 reaches index 3: both true. Back from index 1 the row is "Week 1": false.
        assertTrue(ModuleAdapterHelper.getNextVisibileModuleIsMobile(rows, 1));
        assertFalse(ModuleAdapterHelper.getNextVisibileModuleIsMobile(rows, 3));
        assertFalse(ModuleAdapterHelper.getNextVisibileModuleIsMobile(rows, 4));
        assertTrue(ModuleAdapterHelper.getPreviousVisibileModuleIsMobile(rows, 3));
        assertTrue(ModuleAdapterHelper.getPreviousVisibileModuleIsMobile(rows, 4));
        assertFalse(ModuleAdapterHelper.getPreviousVisibileModuleIsMobile(rows, 1));

        ArrayList<ModuleJson> modules = new ArrayList<>(Arrays.asList(
                module(1, 7, NOW + DAY, 1, 0), module(2, 22, NOW + DAY, 0, 0), module(3, 23, NOW + DAY, 1, 0)));
        ArrayList<DueDates.DueDate> dates = new DueDates(modules).getDueDates();
        // The due-date list keeps the hidden module. From index 0, the next visible is index 2
        // (type 23): true. Back from index 2, hidden index 1 is skipped to index 0 (type 7):
        // false.
        assertTrue(ModuleAdapterHelper.getNextVisibileDueDateIsMobile(dates, 0));
        assertFalse(ModuleAdapterHelper.getPreviousVisibileDueDateIsMobile(dates, 2));
    }

    @Test
    public void dueDatesListTakesAnEmptyListThatGrowsToFive() {
        ArrayList<DueDates.DueDate> dates = new ArrayList<>();
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        DueDatesAdapter adapter = new DueDatesAdapter(RuntimeEnvironment.getApplication(), dates);
        // The adapter holds the list that is filled later, and the view learns of the new rows
        // only through notifyDataSetChanged.
        list.setAdapter(adapter);

        ArrayList<ModuleJson> modules = new ArrayList<>();
        for (int id = 1; id <= 5; id++) {
            modules.add(module(id, 22, NOW + id * DAY, 1, 0));
        }
        dates.addAll(new DueDates(modules).getNextFiveDueDates());
        adapter.notifyDataSetChanged();
        // Two measure and layout passes at 480 by 4000 pixels, after which the ListView holds all
        // five rows as children.
        for (int pass = 0; pass < 2; pass++) {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 4000);
            list.requestLayout();
        }
        assertEquals(5, list.getChildCount());
    }

    @Test
    public void dateSuffixIsTheZoneNameInForceOnThatDate() {
        TimeZone saved = TimeZone.getDefault();
        // New York switches between EST and EDT, so one zone gives both names depending on the
        // date.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            // 15 January and 15 July 2025, at noon UTC.
            assertTrue(ModuleStringBuilder.epochToDateString_mdyyyyyhmma(1736942400L).endsWith(" EST"));
            assertTrue(ModuleStringBuilder.epochToDateString_mmmdyyyyyhmma(1736942400L).endsWith(" EST"));
            assertTrue(ModuleStringBuilder.epochToDateString_mdyyyyyhmma(1752580800L).endsWith(" EDT"));
        } finally {
            // The default zone is JVM-wide, so it is restored even when an assertion fails.
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void fileTypeFromTheLastExtension() {
        // Only the text after the last dot counts, so notes.v2.docx is judged by docx.
        assertEquals(1, FileTypeHelper.getFileTypeFromUrl("files/notes.v2.docx"));
        assertEquals(2, FileTypeHelper.getFileTypeFromUrl("pages/index.html"));
        assertEquals(3, FileTypeHelper.getFileTypeFromUrl("media/lecture.mp4"));
        assertEquals(4, FileTypeHelper.getFileTypeFromUrl("files/table.pdf"));
        assertEquals(5, FileTypeHelper.getFileTypeFromUrl("slides.pptx"));
        assertEquals(6, FileTypeHelper.getFileTypeFromUrl("data.csv"));
        assertEquals(7, FileTypeHelper.getFileTypeFromUrl("images/genome.png"));
        // Matching is case-sensitive and does not remove a query string, so both of these give 0,
        // the same code as a null URL.
        assertEquals(0, FileTypeHelper.getFileTypeFromUrl("files/table.PDF"));
        assertEquals(0, FileTypeHelper.getFileTypeFromUrl("files/table.pdf?v=1"));
        assertEquals(0, FileTypeHelper.getFileTypeFromUrl(null));
    }
}
