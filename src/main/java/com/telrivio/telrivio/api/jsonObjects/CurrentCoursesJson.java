/*
 * Gson wrapper for the courses array carried by CurrentCoursesEvent.
 */
package com.telrivio.telrivio.api.jsonObjects;

public class CurrentCoursesJson {
    public CourseJson[] courses;
}
