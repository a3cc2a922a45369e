package com.telrivio.telrivio.activities.allCourses;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telrivio.telrivio.R;
import com.telrivio.telrivio.activities.main.BaseFragment;
import com.telrivio.telrivio.adapters.CurrentCoursesAdapter;
import com.telrivio.telrivio.api.ApiCalls;
import com.telrivio.telrivio.events.AllCurrentCoursesEvent;
import com.telrivio.telrivio.events.CurrentCoursesListEvent;
import com.telrivio.telrivio.models.Courses;
import com.telrivio.telrivio.models.UserProfile;
import com.telrivio.telrivio.utils.AnalyticsHelper;
import com.telrivio.telrivio.utils.BusDriver;
import com.telrivio.telrivio.utils.CrashlyticsHelper;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

/**
 * Shows the user's current courses from the shared Courses model. It switches between the list and
 * a no-courses message whenever a course response event arrives.
 */
public class CurrentCoursesFragment extends BaseFragment {

    RecyclerView.Adapter rvAdapter;
    RecyclerView.LayoutManager rvLayoutManager;
    ArrayList<Courses.Course> currentCoursesList;

    @BindView(R.id.current_courses_swipe_refresh) SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.current_courses_recycler_view) RecyclerView currentCourseRecyclerView;
    @BindView(R.id.no_courses_parent) RelativeLayout noCoursesParent;
    @BindView(R.id.no_courses_2_message) TextView noCoursesMessage;

    @Override
    public void setCrashlyticsScreen() {
        CrashlyticsHelper.getHelper().setCrashlyticsScreen(CrashlyticsHelper.CURRENT_COURSES_FRAGMENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_current_courses, container, false);
        // Bind before setupListeners and the RecyclerView calls below, because they all use the
        // bound view fields.
        ButterKnife.bind(this, view);

        setupListeners();

        currentCourseRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A null or empty list here means no course has been loaded yet. runRecyclerViewAdapter
        // later builds the adapter when none was set here.
        currentCoursesList = Courses.getCourses().getCurrentCoursesList();

        // There is already data to populate the RecyclerView with
        if(currentCoursesList != null && currentCoursesList.size() != 0) {

            // Only a non-empty list gets an adapter here. A null or empty list leaves the screen
            // waiting for an AllCurrentCoursesEvent.
            rvAdapter = new CurrentCoursesAdapter(getActivity(), Courses.getCourses().getCurrentCoursesList());
            currentCourseRecyclerView.setAdapter(rvAdapter);

            // Once we populate the list, tell the Fragment Container
            // that we have the current courses list
            BusDriver.getBus().post(new CurrentCoursesListEvent());
        }

        currentCourseRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {}
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Register in onStart and unregister in onStop as a pair. Course responses posted while
        // the fragment is stopped do not reach currentCourseResponse.
        BusDriver.getBus().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        AnalyticsHelper.getHelper().setScreenName("Current Courses Screen");
    }


    @Override
    public void onStop() {
        super.onStop();
        BusDriver.getBus().unregister(this);
    }

    /**
     * The refresh only sends the request. The list or the message is updated later by
     * currentCourseResponse.
     */
    private void setupListeners() {

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reset data
                Courses.getCourses().setHasCurrentCourseResponse(false);
                // Both flags are cleared before the request goes out, so they are already reset
                // when its response is handled.
                Courses.getCourses().setHasAlreadyRedirected(false);

                ApiCalls.getCurrentCourses();

                // Custom Google Analytics Event
                AnalyticsHelper.getHelper().sendEvent("Courses", "Current Courses Refreshed");
            }
        });
    }

    /**
     * Shows the list, building the adapter the first time and redrawing the existing one after
     * that, then posts CurrentCoursesListEvent.
     */
    private void runRecyclerViewAdapter() {
        // Show the course list
        currentCourseRecyclerView.setVisibility(View.VISIBLE);

        // Hide this view which only shows when no courses are available.
        noCoursesParent.setVisibility(View.GONE);

        // First time viewing the current courses list
        if(rvAdapter == null) {
            // The list is read only now, after a response reported current courses.
            currentCoursesList = Courses.getCourses().getCurrentCoursesList();
            rvAdapter = new CurrentCoursesAdapter(getActivity(), currentCoursesList);
            currentCourseRecyclerView.setAdapter(rvAdapter);
            // Updating our current courses list since they just came from a refresh.
        }else {
            if (rvAdapter != null) {
                rvAdapter.notifyDataSetChanged();
            }
        }

        // Let fragment container know that we got courses
        BusDriver.getBus().post(new CurrentCoursesListEvent());
    }

    /**
     * Shows the no-courses message instead of the list and still posts CurrentCoursesListEvent, so
     * the container hears back in both outcomes.
     */
    private void runNoCourses() {
        // Hide the Course List
        currentCourseRecyclerView.setVisibility(View.GONE);

        // Add the view with the no course message
        noCoursesParent.setVisibility(View.VISIBLE);

        // Message depends on the user's domain
        switch (UserProfile.getInstance().getDomain()) {
            // A domain other than 1, 2 or 3 leaves the message text unchanged.
            case 1 :
                noCoursesMessage.setText(getActivity().getResources().getString(R.string.no_courses_he));
                break;
            case 2 :
                noCoursesMessage.setText(getActivity().getResources().getString(R.string.no_courses_ca));
                break;
            case 3 :
                noCoursesMessage.setText(getActivity().getResources().getString(R.string.no_courses_hs));
                break;
        }

        // Let fragment container know there are no courses
        BusDriver.getBus().post(new CurrentCoursesListEvent());
    }

    /**
     * Delivered by the bus only while this fragment is registered, between onStart and onStop.
     */
    @Subscribe
    public void currentCourseResponse(AllCurrentCoursesEvent event) {

        // Update RecyclerView with Current Courses
        if(event.getHasCurrentCourses()) {
            runRecyclerViewAdapter();
            // No current courses is available.
        }else {
            runNoCourses();
        }

        // Pull to Refresh spinner needs to be turned off.
        if (swipeRefreshLayout.isRefreshing()) {
            // Done after both branches so the spinner also stops when the refresh found no
            // courses.
            swipeRefreshLayout.setRefreshing(false);
        }

    }

}
