package com.telrivio.telrivio.activities.allCourses;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;

import com.squareup.otto.Produce;
import com.squareup.otto.Subscribe;
import com.telrivio.telrivio.R;
import com.telrivio.telrivio.activities.course.CourseActivity;
import com.telrivio.telrivio.activities.main.BaseActivity;
import com.telrivio.telrivio.api.ApiCalls;
import com.telrivio.telrivio.events.AllCurrentCoursesEvent;
import com.telrivio.telrivio.events.AllPastCoursesEvent;
import com.telrivio.telrivio.events.CurrentCoursesEvent;
import com.telrivio.telrivio.events.CurrentCoursesListEvent;
import com.telrivio.telrivio.events.NoCurrentCoursesEvent;
import com.telrivio.telrivio.events.NoPastCoursesEvent;
import com.telrivio.telrivio.events.PastCoursesEvent;
import com.telrivio.telrivio.events.PastCoursesListEvent;
import com.telrivio.telrivio.events.RetrofitErrorEvent;
import com.telrivio.telrivio.models.Courses;
import com.telrivio.telrivio.utils.AnalyticsHelper;
import com.telrivio.telrivio.utils.BusDriver;
import com.telrivio.telrivio.utils.CrashlyticsHelper;
import com.telrivio.telrivio.utils.NetworkConnectionHelper;

import java.util.ArrayList;

/**
 * The current and past course lists, as two pages with tabs. It fetches both lists, stores them in
 * Courses and tells the list fragments what came.
 */
public class AllCoursesActivity extends BaseActivity {

    /**
     * The running instance, which the course list adapters open courses from.
     */
    private static AllCoursesActivity runningInstance;

    /**
     * Hands a list page that starts listening after the lists came what they held, so that it
     * stops waiting. One for the app, since the lists are the app's.
     */
    private static ListStateProducer listStateProducer;

    private View progressView;

    @Override
    public void setCrashlyticsScreen() {
        CrashlyticsHelper.getHelper().setCrashlyticsScreen(CrashlyticsHelper.ALL_COURSES_ACTIVITY);
    }

    public static void openCourse(int courseId, int arrayListIndex, int courseList, boolean isRedirect) {
        if (runningInstance != null) {
            runningInstance.startActivity(CourseActivity.newIntent(runningInstance, courseId, arrayListIndex, courseList, isRedirect));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_courses);
        runningInstance = this;
        if (listStateProducer == null) {
            listStateProducer = new ListStateProducer();
            BusDriver.getBus().register(listStateProducer);
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitle(R.string.my_courses_activity);
        setSupportActionBar(toolbar);

        progressView = findViewById(R.id.all_courses_progress);
        ViewPager viewPager = (ViewPager) findViewById(R.id.all_courses_viewpager);
        viewPager.setAdapter(new CoursesPagerAdapter(getSupportFragmentManager()));
        ((TabLayout) findViewById(R.id.all_courses_tabs)).setupWithViewPager(viewPager);

        if (!Courses.getCourses().getHasCurrentCourseResponse()) {
            ApiCalls.getCurrentCourses();
        }
        if (!Courses.getCourses().getHasPastCourseResponse()) {
            ApiCalls.getPastCourses();
        }
    }

    @Override
    protected void onStart() {
        // Registered before the fragments start, since they report a stored list as they open.
        BusDriver.getBus().register(this);
        super.onStart();
        AnalyticsHelper.getHelper().setScreenName("All Courses Screen");
    }

    @Override
    protected void onResume() {
        super.onResume();
        runningInstance = this;
    }

    @Override
    protected void onStop() {
        super.onStop();
        BusDriver.getBus().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (runningInstance == this) {
            runningInstance = null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Subscribe
    public void gotCurrentCourses(CurrentCoursesEvent event) {
        Courses.getCourses().setCurrentCoursesList(event.courses);
        Courses.getCourses().setHasCurrentCourseResponse(true);
        BusDriver.getBus().post(new AllCurrentCoursesEvent(hasCurrentCourses()));

        // A lone current course opens by itself, once.
        ArrayList<Courses.Course> courses = Courses.getCourses().getCurrentCoursesList();
        if (courses != null && courses.size() == 1 && !Courses.getCourses().getHasAlreadyRedirected()) {
            openCourse(courses.get(0).getId(), 0, 0, true);
        }
    }

    @Subscribe
    public void gotPastCourses(PastCoursesEvent event) {
        Courses.getCourses().setPastCoursesList(event.courses);
        Courses.getCourses().setHasPastCourseResponse(true);
        BusDriver.getBus().post(new AllPastCoursesEvent(hasPastCourses()));
    }

    @Subscribe
    public void noCurrentCourses(NoCurrentCoursesEvent event) {
        BusDriver.getBus().post(new AllCurrentCoursesEvent(false));
    }

    @Subscribe
    public void noPastCourses(NoPastCoursesEvent event) {
        BusDriver.getBus().post(new AllPastCoursesEvent(false));
    }

    @Subscribe
    public void coursesCallFailed(RetrofitErrorEvent event) {
        if ("current_course_error".equals(event.getCallType())) {
            NetworkConnectionHelper.showNetworkConnectionProblemStatus(this);
            BusDriver.getBus().post(new AllCurrentCoursesEvent(hasCurrentCourses()));
        } else if ("past_course_error".equals(event.getCallType())) {
            NetworkConnectionHelper.showNetworkConnectionProblemStatus(this);
            BusDriver.getBus().post(new AllPastCoursesEvent(hasPastCourses()));
        }
    }

    @Subscribe
    public void currentListShown(CurrentCoursesListEvent event) {
        progressView.setVisibility(View.GONE);
    }

    @Subscribe
    public void pastListShown(PastCoursesListEvent event) {
        progressView.setVisibility(View.GONE);
    }

    public static class ListStateProducer {

        @Produce
        public AllCurrentCoursesEvent currentCourses() {
            return Courses.getCourses().getHasCurrentCourseResponse() ? new AllCurrentCoursesEvent(hasCurrentCourses()) : null;
        }

        @Produce
        public AllPastCoursesEvent pastCourses() {
            return Courses.getCourses().getHasPastCourseResponse() ? new AllPastCoursesEvent(hasPastCourses()) : null;
        }
    }

    /**
     * Whether a stored list holds a course.
     */
    private static boolean hasCurrentCourses() {
        ArrayList<Courses.Course> courses = Courses.getCourses().getCurrentCoursesList();
        return courses != null && !courses.isEmpty();
    }

    private static boolean hasPastCourses() {
        ArrayList<Courses.PastCourse> courses = Courses.getCourses().getPastCoursesList();
        return courses != null && !courses.isEmpty();
    }

    private class CoursesPagerAdapter extends FragmentPagerAdapter {

        CoursesPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return position == 0 ? new CurrentCoursesFragment() : new PastCoursesFragment();
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(position == 0 ? R.string.current_courses_tab : R.string.past_courses_tab);
        }
    }
}
