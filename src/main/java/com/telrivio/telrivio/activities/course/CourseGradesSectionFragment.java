/*
 * Shows a course's grades section as a fragment that inflates fragment_course_grades_section,
 * binds it with ButterKnife and reports its screen constant to Crashlytics. It keeps no state of
 * its own and loads no data.
 */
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
 * CourseGradesSection Fragment class
 */
public class CourseGradesSectionFragment extends BaseFragment {
    @Override
    public void setCrashlyticsScreen() {
        // Overrides the BaseFragment hook so crash reports carry the grades-section screen
        // constant.
        CrashlyticsHelper.getHelper().setCrashlyticsScreen(CrashlyticsHelper.COURSE_GRADES_SECTION_FRAGMENT);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_course_grades_section, container, false);

        // The class declares no bound fields, so no view is assigned here.
        ButterKnife.bind(this, view);

        return view;
    }
}
