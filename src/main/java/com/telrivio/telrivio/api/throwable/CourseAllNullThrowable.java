package com.telrivio.telrivio.api.throwable;

/**
 *
 * Used in place of a network error when a response body that is supposed to be filled is null.
 *
 */
public class CourseAllNullThrowable extends Throwable {}
