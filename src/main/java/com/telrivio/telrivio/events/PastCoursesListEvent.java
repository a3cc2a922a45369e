package com.telrivio.telrivio.events;

/**
 * This event triggers retrieval of the pastCoursesList from the db
 *
 */
public class PastCoursesListEvent {}
