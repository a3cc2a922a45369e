/*
 * Gson model grouping an array of courses under a start year.
 */
package com.telrivio.telrivio.api.jsonObjects;

public class CoursesByStartYearJson {

    int year;
    public CourseJson[] courses;

    public int getYear() {
        return year;
    }

    /**
     * The index must lie within courses, otherwise this throws, and a null array throws
     * NullPointerException.
     */
    public CourseJson getCourse(int index){
        return courses[index];
    }

    public CourseJson[] getCourses() {
        return courses;
    }

    public void setCourses(CourseJson[] courses) {
        this.courses = courses;
    }
}
