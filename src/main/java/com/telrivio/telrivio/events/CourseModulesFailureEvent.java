package com.telrivio.telrivio.events;

/**
 *
 * This event tells CalendarDialog when the course modules call has finished, and it has failed.
 */
public class CourseModulesFailureEvent {}
