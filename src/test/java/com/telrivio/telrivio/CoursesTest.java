/*
 * Robolectric tests that walk a signed-in user from the launcher to the course lists, a course's
 * screen and a mobile homework page. Each test calls `courseList` or the base helpers in a fixed
 * order: `signedIn`, then `launchApp`, then `launchNext`, which returns the activity the previous
 * one started. `shownList` waits until every adapter item is bound to a child view, so the tests
 * can index rows directly. `texts` then reads what the user sees as strings. The `Courses`
 * singleton and the app's queue of started activities carry state across steps, and tests inspect
 * or reset them between steps.
 */
package com.telrivio.telrivio;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telrivio.telrivio.activities.course.CourseActivity;
import com.telrivio.telrivio.activities.html5.MobileHomeworkActivity;
import com.telrivio.telrivio.api.jsonObjects.CurrentCoursesJson;
import com.telrivio.telrivio.api.jsonObjects.ModuleJson;
import com.telrivio.telrivio.api.jsonObjects.PastCoursesJson;
import com.telrivio.telrivio.models.Courses;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Course lists, a course's screen and mobile homework, from the launcher. */
public class CoursesTest extends AppTestCase {

    /**
     * Signs in before launching, so the launcher goes straight on to the course list rather than
     * the region screen; returns that list activity.
     */
    private Activity courseList(String username, String password) throws Exception {
        signedIn(username, password);
        launchApp();
        return launchNext();
    }

    /**
     * Walks the view tree depth first and collects each visible non-empty text in on-screen order.
     * A view that is INVISIBLE or GONE is skipped together with all its descendants. It returns
     * the list it was given, so callers can pass a fresh list and use the result directly.
     */
    private static List<String> texts(View view, List<String> into) {
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                into.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts(((ViewGroup) view).getChildAt(i), into);
                }
            }
        }
        return into;
    }

    /**
     * Returns the list only once it is fully bound, so `getChildAt(i)` matches adapter position
     * `i`.
     */
    private static RecyclerView shownList(Activity activity, int id) throws InterruptedException {
        RecyclerView list = (RecyclerView) activity.findViewById(id);
        // The null check comes first so that `getItemCount` is never called on a list that has no
        // adapter yet.
        waitFor("a course list", () -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getItemCount());
        return list;
    }

    @Test
    public void listsShowCurrentCoursesWithNextDueDateAndPastOnesAndRefreshAsksAgain() throws Exception {
        // Sam has two current and two past courses.
        Activity activity = courseList("sam", "orbital-7");
        RecyclerView current = shownList(activity, R.id.current_courses_recycler_view);
        assertEquals(View.GONE, activity.findViewById(R.id.all_courses_progress).getVisibility());

        // Each course row yields two texts, its title and its due line, so the texts alternate in
        // that order.
        List<String> rows = texts(current, new ArrayList<String>());
        assertEquals("CHEM 101: General Chemistry I", rows.get(0));
        // The row text is passed as the assertion message, so a failure shows the actual due line.
        assertTrue(rows.get(1), rows.get(1).startsWith(activity.getString(R.string.next_due_date)));
        assertEquals("BIO 110: Cell Biology", rows.get(2));
        // Two courses times two texts each gives 4, which also proves no extra visible text is in
        // the list.
        assertEquals(4, rows.size());

        RecyclerView past = shownList(activity, R.id.past_courses_recycler_view);
        rows = texts(past, new ArrayList<String>());
        assertEquals("STAT 100: Introductory Statistics", rows.get(0));
        assertEquals(activity.getString(R.string.no_due_dates), rows.get(1));
        assertEquals("MATH 090: Algebra Refresher", rows.get(2));

        // Pull to refresh asks the server again.
        Courses.getCourses().getCurrentCoursesList().clear();
        // The list was cleared just before, so a size of 2 afterwards can only come from the new
        // server answer.
        pullToRefresh(activity, R.id.current_courses_swipe_refresh);
        assertEquals(2, Courses.getCourses().getCurrentCoursesList().size());
        assertTrue(Courses.getCourses().getHasCurrentCourseResponse());
        // With two current courses, nothing was auto-opened, and the refresh started no further
        // activity either.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Calling `setRefreshing(true)` does not call the refresh listener, so the private listener is
     * fetched and invoked by hand. Refreshing is set to true first, so the wait below only ends
     * once the activity clears it after the reload. Without that step the wait would pass at once.
     */
    private static void pullToRefresh(Activity activity, int id) throws Exception {
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) activity.findViewById(id);
        refresh.setRefreshing(true);
        // Reflection depends on this private support-library field name; if the field is renamed,
        // this throws `NoSuchFieldException`.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        waitFor("the refreshed list", () -> !refresh.isRefreshing());
    }

    @Test
    public void listsThatCameEmptyShowTheCoursesThatARefreshBrings() throws Exception {
        // Seeds the singleton with empty answers of the real JSON types, parsed by Gson, and sets
        // both response flags before launch, so the screen opens on two empty lists.
        signedIn("sam", "orbital-7");
        Courses.getCourses().setCurrentCoursesList(new Gson().fromJson("{\"courses\": []}", CurrentCoursesJson.class));
        Courses.getCourses().setHasCurrentCourseResponse(true);
        Courses.getCourses().setPastCoursesList(new Gson().fromJson("{\"coursesByStartYear\": []}", PastCoursesJson.class));
        Courses.getCourses().setHasPastCourseResponse(true);
        launchApp();
        Activity activity = launchNext();

        // Both pages are refreshed one after the other; each call waits for its own spinner to
        // stop.
        pullToRefresh(activity, R.id.current_courses_swipe_refresh);
        pullToRefresh(activity, R.id.past_courses_swipe_refresh);
        assertEquals(2, shownList(activity, R.id.current_courses_recycler_view).getChildCount());
        assertEquals(2, shownList(activity, R.id.past_courses_recycler_view).getChildCount());
    }

    @Test
    public void userWithoutCurrentCoursesSeesTheRegionsMessage() throws Exception {
        // Kim has no current courses.
        Activity activity = courseList("kim", "prism-5");
        // Both list pages have these ids; the current page is the one holding the current list.
        View page = (View) activity.findViewById(R.id.current_courses_swipe_refresh).getParent();
        // The lookup starts from the current page, because a lookup on the whole activity would
        // return whichever page's view comes first.
        View noCourses = page.findViewById(R.id.no_courses_parent);
        waitFor("the no-courses message", () -> noCourses.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.no_courses_he),
                ((TextView) page.findViewById(R.id.no_courses_2_message)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.current_courses_recycler_view).getVisibility());
    }

    @Test
    public void loneCurrentCourseOpensByItselfOnce() throws Exception {
        Activity activity = courseList("lee", "vector-3");
        // `peek` leaves the intent queued, so the `getNextStartedActivity` call below can still
        // take it.
        waitFor("the course to open", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent course = shadowOf(app).getNextStartedActivity();
        assertEquals(CourseActivity.class.getName(), course.getComponent().getClassName());
        // A default of 0 makes a missing `course_id` extra fail the check.
        assertEquals(103, course.getIntExtra("course_id", 0));
        assertTrue(course.getBooleanExtra("course_is_redirect", false));
        // Launching the course with that intent is what the next check relies on to find the
        // redirect flag set.
        launch(CourseActivity.class, course);
        assertTrue(Courses.getCourses().getHasAlreadyRedirected());

        // The lists come again, but the course does not open a second time.
        Courses.getCourses().setHasCurrentCourseResponse(false);
        com.telrivio.telrivio.api.ApiCalls.getCurrentCourses();
        waitFor("the second answer", () -> Courses.getCourses().getHasCurrentCourseResponse());
        // The second answer still lists the same single course, but no new course screen is
        // queued.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void courseWithoutTopicsOpensWithJustItsTitle() throws Exception {
        // Ana's only current course opens by itself.
        courseList("ana", "quartz-2");
        waitFor("the course to open", () -> shadowOf(app).peekNextStartedActivity() != null);
        Activity course = launchNext();
        ListView list = (ListView) course.findViewById(R.id.fragment_course_all_section_list_view);
        waitFor("the course items", () -> list.getAdapter() != null);
        // Only one row follows the headers: the course title, since no block rows are added.
        assertEquals(list.getHeaderViewsCount() + 1, list.getAdapter().getCount());
    }

    /**
     * Row 0 is CHEM 101 in the order checked by the first test; clicking it opens that course.
     */
    private Activity openChemistry() throws Exception {
        Activity activity = courseList("sam", "orbital-7");
        RecyclerView current = shownList(activity, R.id.current_courses_recycler_view);
        current.getChildAt(0).performClick();
        return launchNext();
    }

    @Test
    public void courseShowsItsBlocksModulesInOrderAndNextFiveDueDates() throws Exception {
        Activity course = openChemistry();
        assertTrue(course instanceof CourseActivity);
        ListView list = (ListView) course.findViewById(R.id.fragment_course_all_section_list_view);
        waitFor("the course items", () -> list.getAdapter() != null);

        // The header lists the next five upcoming, visible, unfinished assignments, soonest first.
        List<String> header = texts(course.findViewById(R.id.due_date_linear_layout), new ArrayList<String>());
        List<String> dueTitles = new ArrayList<>();
        for (String text : header) {
            // Keeps texts that start with a capital letter and end in one of four assignment
            // words, which drops the dates and labels in the header.
            if (text.matches("[A-Z].*(homework|quiz|activity|practice)")) {
                dueTitles.add(text);
            }
        }
        assertEquals(java.util.Arrays.asList("Atoms homework", "Isotopes quiz", "Bonding web activity",
                "Reactions homework", "Stoichiometry practice"), dueTitles);

        // Rows after the header: the course title, then each block's title, modules and divider.
        List<Object> items = new ArrayList<>();
        // Starts after the header views, so `items` index 0 is the first row after the header.
        // Modules are reduced to their ids so the expected list can mix ids and marker strings.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            items.add(item instanceof ModuleJson ? ((ModuleJson) item).getId() : item);
        }
        // A block without modules contributes an `empty_module` marker before its divider. Each
        // block ends with a `divider` marker.
        assertEquals(java.util.Arrays.<Object>asList("course_title",
                "Week 1: Atoms", 5001, 5002, 5003, 5004, "divider",
                "Week 2: Bonds", 5005, 5006, 5007, "divider",
                "Week 3: Reactions", 5009, 5010, 5011, 5012, "divider",
                "Extras", "empty_module", "divider"), items);

        // Offset 9 counts course_title(0), Week 1(1), 5001–5004(2–5), divider(6), Week 2(7),
        // 5005(8), so it lands on module 5006.
        View pastDueRow = list.getAdapter().getView(list.getHeaderViewsCount() + 9, null, list);
        assertEquals(course.getString(R.string.past_due_not_started),
                ((TextView) pastDueRow.findViewById(R.id.item_status_pill)).getText().toString());
        // Offset 5 is module 5004 by the same count, which shows a grade of 8/10.
        View gradedRow = list.getAdapter().getView(list.getHeaderViewsCount() + 5, null, list);
        assertEquals("8/10", ((TextView) gradedRow.findViewById(R.id.item_grade)).getText().toString());
    }

    @Test
    public void otherRolesSeeHiddenModulesDimmed() throws Exception {
        Activity activity = courseList("sam", "orbital-7");
        RecyclerView current = shownList(activity, R.id.current_courses_recycler_view);
        // Row 1 is BIO 110, a course in which Sam sees hidden modules.
        current.getChildAt(1).performClick();
        Activity course = launchNext();
        ListView list = (ListView) course.findViewById(R.id.fragment_course_all_section_list_view);
        waitFor("the course items", () -> list.getAdapter() != null);

        // Three rows past the header is the module with id 5102, checked below before its view is
        // built.
        int hidden = list.getHeaderViewsCount() + 3;
        assertEquals(5102, ((ModuleJson) list.getAdapter().getItem(hidden)).getId());
        View row = list.getAdapter().getView(hidden, null, list);
        // The row is dimmed to alpha 0.6; the tolerance of 0.001 absorbs float rounding.
        assertEquals(0.6f, row.findViewById(R.id.item_parent).getAlpha(), 0.001f);
    }

    @Test
    public void failedModulesCallShowsTheRetryNote() throws Exception {
        // The modules endpoint fails from the start, so opening the course gets only the failure.
        site.failPath("/v3/modules");
        Activity course = openChemistry();
        waitFor("the retry note", () -> ShadowToast.getLatestToast() != null);
        assertEquals(course.getString(R.string.course_info_failure_retry_note), ShadowToast.getTextOfLatestToast());
        // The spinner ends INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, course.findViewById(R.id.all_section_modules_progress).getVisibility());
    }

    @Test
    public void mobileModuleOpensHomeworkWithTheSessionCookies() throws Exception {
        Activity course = openChemistry();
        ListView list = (ListView) course.findViewById(R.id.fragment_course_all_section_list_view);
        waitFor("the course items", () -> list.getAdapter() != null);

        // Offset 2 is module 5001, the first module of Week 1; its id appears in the page URL
        // below.
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + 2, null, list);
        row.findViewById(R.id.item_parent).performClick();
        Activity homework = launchNext();
        assertTrue(homework instanceof MobileHomeworkActivity);

        WebView webView = (WebView) homework.findViewById(R.id.mobile_homework_webview);
        String page = "https://www.coursework.example/ibiscms/mod/flcn/view.php?id=5001";
        waitFor("the homework page", () -> page.equals(shadowOf(webView).getLastLoadedUrl()));
        String cookies = CookieManager.getInstance().getCookie("https://www.coursework.example");
        // Each session cookie must hold a 36-character value of hex digits and hyphens, the shape
        // of a UUID string.
        assertTrue(cookies, cookies.matches(".*ResourceSession=[0-9a-f-]{36}.*"));
        assertTrue(cookies, cookies.matches(".*FalconSession=[0-9a-f-]{36}.*"));
    }
}
