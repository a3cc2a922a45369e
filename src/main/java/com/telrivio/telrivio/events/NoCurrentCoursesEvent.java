/*
 * Marker event with no fields; its class alone is the message.
 */
package com.telrivio.telrivio.events;

public class NoCurrentCoursesEvent {

    public NoCurrentCoursesEvent() {}
}
