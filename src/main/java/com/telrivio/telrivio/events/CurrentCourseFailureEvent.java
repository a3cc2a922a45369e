package com.telrivio.telrivio.events;

/**
 *
 * This event tells the CurrentCoursesListFragment when the current course call to the API has failed.
 */
public class CurrentCourseFailureEvent {}
