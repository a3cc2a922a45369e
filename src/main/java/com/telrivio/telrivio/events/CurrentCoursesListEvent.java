package com.telrivio.telrivio.events;

/**
 *
 *This event triggers retrieval of the currentCourseList from the db
 *
 */
public class CurrentCoursesListEvent {}
