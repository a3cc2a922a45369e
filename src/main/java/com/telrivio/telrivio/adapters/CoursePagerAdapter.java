package com.telrivio.telrivio.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.telrivio.telrivio.activities.course.CourseActivitiesSectionFragment;
import com.telrivio.telrivio.activities.course.CourseAllSectionFragment;
import com.telrivio.telrivio.activities.course.CourseGradesSectionFragment;
import com.telrivio.telrivio.activities.course.CourseResourceSectionFragment;

/**
 * The four pages of a course, in the order of CourseActivity's tabs: all, activities, resources,
 * grades.
 */
public class CoursePagerAdapter extends FragmentPagerAdapter {

    public CoursePagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 1:
                return new CourseActivitiesSectionFragment();
            case 2:
                return new CourseResourceSectionFragment();
            case 3:
                return new CourseGradesSectionFragment();
            default:
                return new CourseAllSectionFragment();
        }
    }

    @Override
    public int getCount() {
        return 4;
    }
}
