/*
 * Marker event with no fields; only its type carries meaning.
 */
package com.telrivio.telrivio.events;

public class NoPastCoursesEvent {

    public NoPastCoursesEvent() {}
}
