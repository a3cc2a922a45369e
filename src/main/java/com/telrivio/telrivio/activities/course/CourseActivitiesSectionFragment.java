package com.telrivio.telrivio.activities.course;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.telrivio.telrivio.R;
import com.telrivio.telrivio.activities.main.BaseFragment;
import com.telrivio.telrivio.utils.CrashlyticsHelper;

/**
 * Fragment for the Activities tab. It only inflates its layout and has no bound fields of its own.
 */
public class CourseActivitiesSectionFragment extends BaseFragment {

    /**
     * Set the screen name to this fragment for Crashlytics error tracking purposes
     */
    @Override
    public void setCrashlyticsScreen() {
        CrashlyticsHelper.getHelper().setCrashlyticsScreen(CrashlyticsHelper.COURSE_ACTIVITIES_SECTION_FRAGMENT);
    }

    /**
     * Build the fragment view
     * @param inflater object to inflate the view for this fragment
     * @param container parent view for this fragment
     * @param savedState for passing data between activity state changes (rotations and pauses)
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container. Attaching it here as well would give the view two parents.
        View fragmentView = inflater.inflate(R.layout.fragment_course_activities_section, container, false);
        ButterKnife.bind(this, fragmentView);

        return fragmentView;
    }
}
