package com.telrivio.telrivio.events;

import com.telrivio.telrivio.api.jsonObjects.CurrentCoursesJson;

/**
 *
 *This event tells the CurrentCoursesListFragment when the current courses callback has succeeded.
 */
public class CurrentCoursesEvent {

    /**
     * Public and not null-checked, so subscribers must handle a null body.
     */
    public CurrentCoursesJson courses;

    public CurrentCoursesEvent(CurrentCoursesJson courses) {
        this.courses = courses;
    }
}
