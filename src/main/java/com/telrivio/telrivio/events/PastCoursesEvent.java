package com.telrivio.telrivio.events;

import com.telrivio.telrivio.api.jsonObjects.PastCoursesJson;

/**
 *
 *This event tells the PastCoursesListFragment when the past courses callback has succeeded.
 */
public class PastCoursesEvent {

    /**
     * Public and not null-checked, so subscribers must handle a null body.
     */
    public PastCoursesJson courses;

    public PastCoursesEvent(PastCoursesJson courses) {
        this.courses = courses;
    }
}
