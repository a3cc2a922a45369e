/*
 * Event carrying a single boolean, fixed at construction and read through getHasPastCourses.
 */
package com.telrivio.telrivio.events;

public class AllPastCoursesEvent {

    boolean hasPastCourses;

    public AllPastCoursesEvent(boolean hasPastCourses) {
        this.hasPastCourses = hasPastCourses;
    }

    public boolean getHasPastCourses() {
        return hasPastCourses;
    }

}
