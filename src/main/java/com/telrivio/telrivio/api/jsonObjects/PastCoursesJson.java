/*
 * Holds the past-courses response; Gson fills the array from the JSON key coursesByStartYear.
 */
package com.telrivio.telrivio.api.jsonObjects;

public class PastCoursesJson {

    public CoursesByStartYearJson[] coursesByStartYear;

    public void setCoursesByStartYear(CoursesByStartYearJson[] coursesByStartYear) {
        this.coursesByStartYear = coursesByStartYear;
    }

}
