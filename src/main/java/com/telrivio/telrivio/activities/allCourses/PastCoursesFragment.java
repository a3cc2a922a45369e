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
import com.telrivio.telrivio.adapters.PastCoursesAdapter;
import com.telrivio.telrivio.api.ApiCalls;
import com.telrivio.telrivio.events.AllPastCoursesEvent;
import com.telrivio.telrivio.events.PastCoursesListEvent;
import com.telrivio.telrivio.models.Courses;
import com.telrivio.telrivio.models.UserProfile;
import com.telrivio.telrivio.utils.AnalyticsHelper;
import com.telrivio.telrivio.utils.BusDriver;
import com.telrivio.telrivio.utils.CrashlyticsHelper;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

/**
 * Shows the user's past courses from the shared Courses model. It switches between the list and a
 * no-courses message whenever a past course response event arrives.
 */
public class PastCoursesFragment extends BaseFragment {

    RecyclerView.Adapter rvAdapter;
    RecyclerView.LayoutManager rvLayoutManager;
    ArrayList<Courses.PastCourse> pastCoursesList;

    @BindView(R.id.past_courses_swipe_refresh) SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.past_courses_recycler_view) RecyclerView pastCourseRecyclerView;
    @BindView(R.id.no_courses_parent) RelativeLayout noCoursesParent;
    @BindView(R.id.no_courses_2_message) TextView noCoursesMessage;

    @Override
    public void setCrashlyticsScreen() {
        CrashlyticsHelper.getHelper().setCrashlyticsScreen(CrashlyticsHelper.PAST_COURSES_FRAGMENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_past_courses, container, false);
        // Bind before setupListeners and the RecyclerView calls below, because they all use the
        // bound view fields.
        ButterKnife.bind(this, view);

        setupListeners();


        pastCourseRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A null or empty list here means no past course has been loaded yet.
        // runRecyclerViewAdapter later builds the adapter when none was set here.
        pastCoursesList = Courses.getCourses().getPastCoursesList();

        // There is already data to populate the RecyclerView with
        if(pastCoursesList != null && pastCoursesList.size() != 0) {

            // Only a non-empty list gets an adapter here. A null or empty list leaves the screen
            // waiting for an AllPastCoursesEvent.
            rvAdapter = new PastCoursesAdapter(getActivity(), Courses.getCourses().getPastCoursesList());
            pastCourseRecyclerView.setAdapter(rvAdapter);

            // Once we populate the list, tell the Fragment Container
            // that we have the past courses list
            BusDriver.getBus().post(new PastCoursesListEvent());
        }

        pastCourseRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {}
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Register here and unregister in onStop as a pair. Responses posted while the fragment is
        // stopped do not reach pastCourseResponse.
        BusDriver.getBus().register(this);

        // The screen name is set on each start, since this fragment has no onResume.
        AnalyticsHelper.getHelper().setScreenName("Past Courses Screen");
    }

    @Override
    public void onStop() {
        super.onStop();
        BusDriver.getBus().unregister(this);
    }


    /**
     * The refresh only sends the request. The list or the message is updated later by
     * pastCourseResponse.
     */
    private void setupListeners() {

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reset the data associated with past courses so there can be another fetch
                Courses.getCourses().setHasPastCourseResponse(false);
                // Both flags are cleared before the request goes out, so they are already reset
                // when its response is handled.
                Courses.getCourses().setHasAlreadyRedirected(false);

                ApiCalls.getPastCourses();
            }
        });

    }

    /**
     * Shows the list, building the adapter the first time and redrawing the existing one after
     * that, then posts PastCoursesListEvent.
     */
    private void runRecyclerViewAdapter() {
        // Show the course list
        pastCourseRecyclerView.setVisibility(View.VISIBLE);

        // Hide this view which only shows when no courses are available.
        noCoursesParent.setVisibility(View.GONE);

        // First time viewing the past courses list
        if(rvAdapter == null) {
            // The list is read only now, after a response reported past courses.
            pastCoursesList = Courses.getCourses().getPastCoursesList();
            rvAdapter = new PastCoursesAdapter(getActivity(), pastCoursesList);
            pastCourseRecyclerView.setAdapter(rvAdapter);
            // Updating our past courses list since they just came from a refresh.
        }else {
            if (rvAdapter != null) {
                rvAdapter.notifyDataSetChanged();
            }
        }

        // Let fragment container know that we got courses
        BusDriver.getBus().post(new PastCoursesListEvent());
    }

    /**
     * Shows the no-courses message instead of the list and still posts PastCoursesListEvent, so
     * the container hears back in both outcomes.
     */
    private void runNoCourses() {
        // Hide the Course List
        pastCourseRecyclerView.setVisibility(View.GONE);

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
        BusDriver.getBus().post(new PastCoursesListEvent());
    }

    /**
     * Delivered by the bus only while this fragment is registered, between onStart and onStop.
     */
    @Subscribe
    public void pastCourseResponse(AllPastCoursesEvent event) {
        if (event.getHasPastCourses()) {
            runRecyclerViewAdapter();
            // No past courses is available
        }else {
            runNoCourses();
        }

        // Pull to Refresh spinner needs to be turned off.
        if (swipeRefreshLayout.isRefreshing()) {
            // Done after both branches so the spinner also stops when the refresh found no past
            // courses.
            swipeRefreshLayout.setRefreshing(false);
        }

    }

}
