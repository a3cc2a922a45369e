package com.telrivio.telrivio.activities.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telrivio.telrivio.R;
import com.telrivio.telrivio.activities.main.BaseActivity;
import com.telrivio.telrivio.adapters.CoursePagerAdapter;
import com.telrivio.telrivio.events.CalendarTaskCancelledEvent;
import com.telrivio.telrivio.models.Courses;
import com.telrivio.telrivio.models.UserCalendar;
import com.telrivio.telrivio.utils.BusDriver;
import com.telrivio.telrivio.utils.CrashlyticsHelper;
import com.telrivio.telrivio.utils.calendar.SyncDueDatesTask;
import com.squareup.otto.Subscribe;

/**
 * Shows one course in four tabs. It implements the fragment listener so CourseAllSectionFragment
 * can close this activity.
 */
public class CourseActivity extends BaseActivity implements CourseAllSectionFragment.ProcessStoppedInBackgroundListener {

    @BindView(R.id.tool_bar)
    Toolbar toolbar;
    @BindView(R.id.course_tabs)
    TabLayout tabLayout;
    @BindView(R.id.course_viewpager)
    ViewPager viewPager;

    TabLayout.Tab allTab, activitiesTab, resourcesTab, gradesTab;

    CoursePagerAdapter coursePagerAdapter;

    private int courseId;
    /**
     * Position of the course within list courseList. It also selects the colour theme.
     */
    private int arrayListIndex;
    private int courseList;
    private boolean isRedirect;

    private Courses.Course course;

    /**
     * Set the screen name to this activity for Crashlytics error tracking purposes
     */
    @Override
    public void setCrashlyticsScreen() {
        CrashlyticsHelper.getHelper().setCrashlyticsScreen(CrashlyticsHelper.COURSE_ACTIVITY);
    }

    /**
     * Create intent for launching the activity
     * @param packageContext context that will package the intent to launch
     * @return Intent to launch this activity
     */
    public static Intent newIntent(Context packageContext, int courseId, int arrayListIndex, int courseList, boolean isRedirect) {
        // These extra keys must match the ones read in onCreate.
        Intent intent = new Intent(packageContext, CourseActivity.class);
        intent.putExtra("course_id", courseId);
        intent.putExtra("array_list_index", arrayListIndex);
        intent.putExtra("course_course_list", courseList);
        intent.putExtra("course_is_redirect", isRedirect);

        return intent;
    }

    /**
     * Build the activity
     * @param savedInstanceState object to save instance state data
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // set color theme
        arrayListIndex = getIntent().getExtras().getInt("array_list_index");
        // The theme has to be set before super.onCreate and setContentView, or the inflated views
        // ignore it. The activity must be started with the extras from newIntent, because
        // getExtras() is null without them.
        setCourseColorTheme(arrayListIndex);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course);
        ButterKnife.bind(this);

        // set course id
        courseId = getIntent().getExtras().getInt("course_id");
        courseList = getIntent().getExtras().getInt("course_course_list");
        // Missing extras fall back to false here and to 0 for the int extras.
        isRedirect = getIntent().getExtras().getBoolean("course_is_redirect", false);
        // The selection is stored on the shared Courses object so the tab fragments can read which
        // course is open.
        Courses.getCourses().setSelectedCourseId(courseId);
        Courses.getCourses().setSelectedCourseIndex(arrayListIndex);
        Courses.getCourses().setSelectedCourseList(courseList);

        // setup toolbar and tabs
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.white));

        // setup view pager
        coursePagerAdapter = new CoursePagerAdapter(getSupportFragmentManager());

        viewPager.setAdapter(coursePagerAdapter);
        // With four pages, a limit of 3 keeps every page alive once it has been created.
        viewPager.setOffscreenPageLimit(3);
        setSupportActionBar(toolbar);
        setupCustomTabs();

        // The two listeners keep the pager and the tabs in step. Swiping selects the tab, and
        // tapping a tab moves the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // This may be null. The title and the up button are then left as they are.
        course = Courses.getCourses().getCourse(courseList, arrayListIndex);

        // setup action bar
        if (course != null) {
            // The title is only set when the subject is non-empty, even though the display name is
            // what gets shown.
            if (course.getSubject() != null && !course.getSubject().isEmpty()) {
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setTitle(course.getDisplayName());
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                }
            }
        }

        setCourseRedirect();
    }

    /**
     * Called from CourseAllSectionFragment to finish this activity
     */
    @Override
    public void onFragmentRequestFinish() {
        // Called by CourseAllSectionFragment to close this course screen.
        this.finish();
    }

    /**
     * Called at the beginning of the activity lifecycle, registers the event bus
     */
    @Override
    protected void onStart() {
        super.onStart();

        // Registering here pairs with unregistering in onStop, so taskCancelled only receives
        // events while the activity is visible.
        BusDriver.getBus().register(this);
    }

    /**
     * Called when the activity resumes
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Called when the activity stops, de-registers the event bus
     */
    @Override
    protected void onStop() {
        super.onStop();

        // Must stay paired with register in onStart; the bus throws when unregistering an object
        // that is not registered.
        BusDriver.getBus().unregister(this);
    }

    /**
     * Set the course color theme
     * @param arrayListIndex index of the course this theme is for
     */
    private void setCourseColorTheme(int arrayListIndex) {
        // Themes cycle every eight courses; for example, index 10 gives 10 % 8 = 2, so
        // CourseColorTheme2 is used. A negative index gives a negative remainder, hits default and
        // keeps the current theme.
        int colorTheme = arrayListIndex % 8;

        switch (colorTheme) {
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
                break;
        }
    }

    /**
     * Sets up the custom tabs to have text views and minimum sizes
     */
    private void setupCustomTabs() {
        //get width of device in pixels
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int deviceWidth = metrics.widthPixels;

        allTab = tabLayout.newTab();
        activitiesTab = tabLayout.newTab();
        resourcesTab = tabLayout.newTab();
        gradesTab = tabLayout.newTab();

        // Custom views are set up before the tabs are added.
        setCustomViewsForTabs(deviceWidth);

        // Tab positions must match the CoursePagerAdapter page order, since a tab's position is
        // used as the pager item.
        tabLayout.addTab(allTab, 0);
        tabLayout.addTab(activitiesTab, 1);
        tabLayout.addTab(resourcesTab, 2);
        tabLayout.addTab(gradesTab, 3);

        // The width adjustment only runs when the portrait_only resource is true.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setTabLayoutAttributes(deviceWidth);
        }
    }

    /**
     * Sets the custom views for the custom tabs and calculates the minimum view for the tabs
     * @param deviceWidth width of the device (in pixels)
     */
    private void setCustomViewsForTabs(int deviceWidth) {
        allTab.setCustomView(R.layout.custom_tab_layout);
        activitiesTab.setCustomView(R.layout.custom_tab_layout);
        resourcesTab.setCustomView(R.layout.custom_tab_layout);
        gradesTab.setCustomView(R.layout.custom_tab_layout);

        // Each tab is at least one fifth of the screen; for example, on a 1080 px display each tab
        // is at least 216 px, so the four tabs together take at least 864 px.
        allTab.getCustomView().setMinimumWidth(deviceWidth / 5);
        activitiesTab.getCustomView().setMinimumWidth(deviceWidth / 5);
        resourcesTab.getCustomView().setMinimumWidth(deviceWidth / 5);
        gradesTab.getCustomView().setMinimumWidth(deviceWidth / 5);

        TextView allTabTextView = (TextView) allTab.getCustomView().findViewById(R.id.custom_tab_text_view);
        TextView activitiesTabTextView = (TextView) activitiesTab.getCustomView().findViewById(R.id.custom_tab_text_view);
        TextView resourcesTabTextView = (TextView) resourcesTab.getCustomView().findViewById(R.id.custom_tab_text_view);
        TextView gradesTabTextView = (TextView) gradesTab.getCustomView().findViewById(R.id.custom_tab_text_view);

        allTabTextView.setText(getResources().getString(R.string.all_tab));
        activitiesTabTextView.setText(getResources().getString(R.string.activities_tab));
        resourcesTabTextView.setText(getResources().getString(R.string.resources_tab));
        gradesTabTextView.setText(getResources().getString(R.string.grades_tab));
    }

    /**
     * Stores whether this activity was opened as a redirect
     */
    private void setCourseRedirect() {
        Courses.getCourses().setHasAlreadyRedirected(isRedirect);
    }

    /**
     * Based on the device width, set the tab layout in different ways
     * @param deviceWidth width of the device (in pixels);
     */
    private void setTabLayoutAttributes(final int deviceWidth) {
        // Programmatically set the tab layout attributes once the layout has been measured.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                // This reads as 0 before layout, which is why the work is posted.
                int tabLayoutWidth = tabLayout.getWidth();

                // If the tab layout is narrower than the phone, tabs will be equally spaced throughout
                // the width of the screen.
                if (tabLayoutWidth < deviceWidth) {
                    // Fixed mode with fill gravity stretches the tabs evenly across the full
                    // screen width.
                    tabLayout.setMinimumWidth(deviceWidth);
                    tabLayout.setTabMode(TabLayout.MODE_FIXED);
                    tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

                // Otherwise make the tab layout scrollable.
                } else {
                    // Tabs wider than the screen scroll instead of being squeezed.
                    tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                }
            }
        });
    }

    /**
     * Create the options menu for this activity
     * @param menu The menu to be created
     * @return true to show the menu
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        return true;
    }

    /**
     * Handles what happens when an item on the menu is selected
     * @param item The activated item
     * @return true to get the item to do something on selection
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean itemSelected = false;

        switch (item.getItemId()) {
            case android.R.id.home:
                // go back
                onBackPressed();

                // Up is handled as Back, returning to the previous screen rather than launching a
                // new one.
                itemSelected = true;
                break;
            default:
                // Other items are handled by BaseActivity.
                itemSelected = super.onOptionsItemSelected(item);
                break;
        }

        return itemSelected;
    }

    /**
     * Starts an Async Task SyncDueDatesTask with the user's calendar credential, flagged so the calendar is recreated
     */
    private void startSyncCalendarTaskNeedsCalendarRecreated() {
        // The true flag asks the task to recreate the calendar, using the credential stored on
        // UserCalendar.
        SyncDueDatesTask syncDueDatesTask = new SyncDueDatesTask(UserCalendar.getUserCalendar().getCredential(), null, true);
        syncDueDatesTask.execute();
    }

    /**
     * Catches the calendar task cancelled event
     * @param event the cancelled event
     */
    @Subscribe
    public void taskCancelled(CalendarTaskCancelledEvent event) {
        switch(event.getReason()) {
            // Only reason 3 triggers a rerun with calendar recreation; every other reason is
            // ignored here.
            case SyncDueDatesTask.REASON_CALENDAR_NOT_FOUND:
                startSyncCalendarTaskNeedsCalendarRecreated();
                return;
            default:
        }
    }
}
