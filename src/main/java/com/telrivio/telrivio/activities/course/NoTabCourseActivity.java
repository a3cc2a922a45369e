/*
 * Hosts one course's screens, starting with CourseAllSectionFragment. newIntent packs the course
 * id, list index, list and redirect flag. onCreate applies a color theme from the index before
 * super.onCreate, stores the id, index and list as the current selection in Courses, and titles
 * the toolbar from the course. It adds the fragment only when the container is empty. The fragment
 * reads that selection in onStart and calls onFragmentRequestFinish to close this activity when a
 * restored course is gone.
 */
package com.telrivio.telrivio.activities.course;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telrivio.telrivio.R;
import com.telrivio.telrivio.activities.main.BaseActivity;
import com.telrivio.telrivio.models.Courses;
import com.telrivio.telrivio.utils.CrashlyticsHelper;

/**
 * Activity that hosts the sections of a particular course
 *
 * Starts with CourseAllSectionFragment
 */
public class NoTabCourseActivity extends BaseActivity implements CourseAllSectionFragment.ProcessStoppedInBackgroundListener {
    @BindView(R.id.tool_bar)
    Toolbar toolbar;

    private boolean isRedirect;
    private int courseId;
    private int arrayListIndex;
    private int courseList;
    private Courses.Course course;

    // Use this to start course activity
    public static Intent newIntent(Context context, int courseId, int arrayListIndex, int courseList, boolean isRedirect) {
        // These extra keys must match the ones read back in onCreate.
        Intent intent = new Intent(context, NoTabCourseActivity.class);
        intent.putExtra("course_id", courseId);
        intent.putExtra("array_list_index", arrayListIndex);
        intent.putExtra("course_course_list", courseList);
        intent.putExtra("course_is_redirect", isRedirect);
        return intent;
    }

    @Override
    public void setCrashlyticsScreen() {
        CrashlyticsHelper.getHelper().setCrashlyticsScreen(CrashlyticsHelper.COURSE_ACTIVITY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The index is read before super.onCreate because a theme only affects views inflated
        // after setTheme.
        arrayListIndex = getIntent().getExtras().getInt("array_list_index");
        setCourseColorTheme(arrayListIndex);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_no_tab_course);

        ButterKnife.bind(this);

        // Set up toolbar
        setUpToolbar();

        courseId = getIntent().getExtras().getInt("course_id");
        courseList = getIntent().getExtras().getInt("course_course_list");
        // Defaults to false when the intent carries no redirect extra.
        isRedirect = getIntent().getExtras().getBoolean("course_is_redirect", false);

        // Set selected course id, list, and index
        Courses.getCourses().setSelectedCourseId(courseId);
        // CourseAllSectionFragment reads these as the selected course on a fresh start and uses
        // the id for its requests.
        Courses.getCourses().setSelectedCourseIndex(arrayListIndex);
        Courses.getCourses().setSelectedCourseList(courseList);

        // sets course object to course object from selected course
        course = Courses.getCourses().getCourse(courseList, arrayListIndex);
        // The title is replaced only when the course exists and has a non-empty subject. Otherwise
        // the toolbar keeps the string set in setUpToolbar.
        if (course != null && course.getSubject() != null && !course.getSubject().isEmpty() && getSupportActionBar() != null) {
            getSupportActionBar().setTitle(course.getDisplayName());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Set whether we have redirected into the course
        setCourseRedirect();

        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.container);
        // After recreation the FragmentManager restores the earlier fragment into the container,
        // so a new one is added only on first creation.
        if (fragment == null) {
            // Start with CourseAllSectionFragment
            Fragment courseAllSectionFragment = new CourseAllSectionFragment();

            fm.beginTransaction().add(R.id.container, courseAllSectionFragment).commit();
        }
    }

    @Override
    public void onFragmentRequestFinish() {
        // Called by the fragment when its restored course is missing, which closes this screen.
        finish();
    }


    // MENU //


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow behaves like the back button.
                onBackPressed();
                returnValue = true;
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
                break;
        }
        return returnValue;
    }


    // METHODS //


    private void setUpToolbar(){
        // Load and set toolbar
        if (toolbar != null) {
            toolbar.setTitle(R.string.my_courses_activity);
            setSupportActionBar(toolbar);

            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }

            // View elevation exists only from API 21, so older devices keep a flat toolbar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                toolbar.setElevation(4.0F);
            }
        }
    }

    /**
     * Set the resource theme to one of the 8 predefined course color palettes based on the given index
     *
     * @param index The selected color index
     */
    private void setCourseColorTheme(int index) {
        // Example: index 10 gives 10 % 8 = 2, so CourseColorTheme2. A negative index gives a
        // negative remainder, which falls to default and keeps the current theme.
        int courseColorIndex = index % 8;

        switch (courseColorIndex) {
            case 0:
                setTheme(R.style.CourseColorTheme0);
                break;
            case 1:
                setTheme(R.style.CourseColorTheme1);
                break;
            case 2:
                setTheme(R.style.CourseColorTheme2);
                break;
            case 3:
                setTheme(R.style.CourseColorTheme3);
                break;
            case 4:
                setTheme(R.style.CourseColorTheme4);
                break;
            case 5:
                setTheme(R.style.CourseColorTheme5);
                break;
            case 6:
                setTheme(R.style.CourseColorTheme6);
                break;
            case 7:
                setTheme(R.style.CourseColorTheme7);
                break;
            default:
                // Do Nothing
                break;
        }
    }

    /**
     * Store whether the course was opened through a redirect
     */
    private void setCourseRedirect() {
        // Stores the intent's redirect flag in Courses, where other code can read it.
        Courses.getCourses().setHasAlreadyRedirected(isRedirect);
    }

    public boolean isRedirect(){
        return isRedirect;
    }

    public Courses.Course getCourse() {
        return course;
    }
}
