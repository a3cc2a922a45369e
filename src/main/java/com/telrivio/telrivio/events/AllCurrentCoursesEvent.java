/*
 * Event carrying a single boolean, fixed at construction and read through getHasCurrentCourses.
 */
package com.telrivio.telrivio.events;

public class AllCurrentCoursesEvent {

    boolean hasCurrentCourses;

    public AllCurrentCoursesEvent(boolean hasCurrentCourses) {
        this.hasCurrentCourses = hasCurrentCourses;
    }

    public boolean getHasCurrentCourses() {
        return hasCurrentCourses;
    }

}
