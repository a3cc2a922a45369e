package com.telrivio.telrivio.events;

/**
 *
 * This event tells the PastCoursesListFragment when the past course call to the API has failed.
 */
public class PastCourseFailureEvent {}
