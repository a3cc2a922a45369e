package com.telrivio.telrivio.events;

/**
 * This event tells CalendarDialog when the course blocks call has finished, and it has failed.
 *
 */
public class CourseBlocksFailureEvent {}
