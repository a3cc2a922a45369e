/*
 * Stores a signed-in profile before each test, subscribes the test object to the app's Otto bus,
 * and collects every result event that the API calls post into one list. Each test makes one
 * ApiCalls request at a time and reads its answer through answer(), which waits for exactly one
 * event, checks its class and removes it. This empties the list again before the next request. The
 * counts and names asserted are the course-site replacement's data for the user sam.
 */
package com.telrivio.telrivio;

import com.squareup.otto.Subscribe;
import com.telrivio.telrivio.api.ApiCalls;
import com.telrivio.telrivio.api.jsonObjects.CourseJson;
import com.telrivio.telrivio.api.jsonObjects.CoursesByStartYearJson;
import com.telrivio.telrivio.api.jsonObjects.DueDateJson;
import com.telrivio.telrivio.api.jsonObjects.ModuleJson;
import com.telrivio.telrivio.api.throwable.CourseAllNullThrowable;
import com.telrivio.telrivio.events.AllDueDatesEvent;
import com.telrivio.telrivio.events.CourseBlocksEvent;
import com.telrivio.telrivio.events.CourseModulesEvent;
import com.telrivio.telrivio.events.CurrentCoursesEvent;
import com.telrivio.telrivio.events.PastCoursesEvent;
import com.telrivio.telrivio.events.RetrofitErrorEvent;
import com.telrivio.telrivio.events.SessionEvent;
import com.telrivio.telrivio.utils.BusDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The app's own requests against the course-site replacement parse into its JSON classes. */
public class ApiCallsTest extends AppTestCase {

    /**
     * Filled by the subscriber methods below and emptied by answer(), one event at a time.
     */
    private final List<Object> events = new ArrayList<>();

    @Before
    public void listen() {
        signedIn("sam", "orbital-7");
        // Otto finds the @Subscribe methods of this object by their parameter type. Unregistering
        // in the After step keeps a finished test object from collecting events posted later.
        BusDriver.getBus().register(this);
    }

    @After
    public void stopListening() {
        BusDriver.getBus().unregister(this);
    }

    /**
     * One subscriber per event type. An event of any other type is never collected, so a request
     * answered with one makes answer() time out.
     */
    @Subscribe public void got(CurrentCoursesEvent e) { events.add(e); }
    @Subscribe public void got(PastCoursesEvent e) { events.add(e); }
    @Subscribe public void got(CourseBlocksEvent e) { events.add(e); }
    @Subscribe public void got(CourseModulesEvent e) { events.add(e); }
    @Subscribe public void got(AllDueDatesEvent e) { events.add(e); }
    @Subscribe public void got(SessionEvent e) { events.add(e); }
    @Subscribe public void got(RetrofitErrorEvent e) { events.add(e); }

    /**
     * Waits for exactly one event. If two events arrive in the same looper drain, the size is 2
     * and never equals 1, so the wait runs to its 15-second timeout instead of passing.
     */
    private <T> T answer(Class<T> type) throws InterruptedException {
        waitFor(type.getSimpleName(), () -> events.size() == 1);
        assertEquals(type, events.get(0).getClass());
        return type.cast(events.remove(0));
    }

    @Test
    public void coursesSplitByDateWithNextDueAndPastGroupedByStartYear() throws Exception {
        // Seconds, the unit the course JSON uses for due and end dates.
        long now = System.currentTimeMillis() / 1000L;
        ApiCalls.getCurrentCourses();
        CourseJson[] current = answer(CurrentCoursesEvent.class).courses.courses;
        assertEquals(2, current.length);
        assertEquals("CHEM 101: General Chemistry I", current[0].getDisplayName());
        assertEquals(5, current[0].getNumAssignmentsDue());
        // Atoms homework, two days from now.
        assertEquals(now + 2 * 86400, current[0].getNextAssignmentDue(), 5);
        assertTrue(current[1].getEndDate() > now);

        ApiCalls.getPastCourses();
        CoursesByStartYearJson[] past = answer(PastCoursesEvent.class).courses.coursesByStartYear;
        assertEquals(2, past.length);
        // Start-year groups come newest first, so the first group's year is the larger one.
        assertTrue(past[0].getYear() > past[1].getYear());
        assertEquals(201, past[0].getCourse(0).getId());
        assertTrue(past[0].getCourse(0).getEndDate() < now);
    }

    @Test
    public void topicsModulesDueDatesAndSessionOfACourse() throws Exception {
        ApiCalls.getCourseBlocks(101);
        CourseBlocksEvent blocks = answer(CourseBlocksEvent.class);
        // The event carries the parsed block array and the app's block model list; both are read
        // to check that they hold the same response.
        assertEquals(4, blocks.getBlocksJson().getBlocks().length);
        assertEquals("student", blocks.getBlocks().getBlocks().get(0).getRole());

        ApiCalls.getCourseModules(101);
        ArrayList<ModuleJson> modules = answer(CourseModulesEvent.class).getModules();
        assertEquals(13, modules.size());
        assertEquals(1, modules.get(4).getParentBlock());
        assertEquals("files/periodic-table.pdf", modules.get(2).getResourceReference());
        // A delta of 0 requires the parsed points to be exactly 8.0.
        assertEquals(8.0, modules.get(3).getFinalGradePoints(), 0);

        ApiCalls.getAllAssignmentDueDates();
        DueDateJson[] dueDates = answer(AllDueDatesEvent.class).getDueDates().dueDates;
        assertEquals(12, dueDates.length);
        assertEquals("CHEM 101: General Chemistry I", dueDates[0].getCourseName());
        // getTimeDue is the JSON due time in seconds times 1000, i.e. milliseconds.
        assertEquals(dueDates[0].getAssignmentTimeDue() * 1000, dueDates[0].getTimeDue());

        ApiCalls.getSession();
        String first = answer(SessionEvent.class).getSession().getFalconCookieValue();
        ApiCalls.getSession();
        // Two session requests must give different cookie values, so each call fetches a new
        // session and does not reuse the first one.
        assertNotEquals(first, answer(SessionEvent.class).getSession().getFalconCookieValue());
    }

    @Test
    public void courseOfAnotherUserHasNoBody() throws Exception {
        // Course 103 is not one of sam's. Instead of a modules event, ApiCalls posts an error
        // event tagged block_modules_error that carries CourseAllNullThrowable.
        ApiCalls.getCourseModules(103);
        RetrofitErrorEvent error = answer(RetrofitErrorEvent.class);
        assertEquals("block_modules_error", error.getCallType());
        assertTrue(error.getThrowable() instanceof CourseAllNullThrowable);
    }
}
