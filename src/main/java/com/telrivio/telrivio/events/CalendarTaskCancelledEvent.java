/*
 * Event pairing an integer reason code with an exception; both are stored as given, so the
 * exception may be null.
 */
package com.telrivio.telrivio.events;

public class CalendarTaskCancelledEvent {

    int reason;
    Exception calendarException;

    public CalendarTaskCancelledEvent(int reason, Exception calendarException) {
        this.reason = reason;
        this.calendarException = calendarException;
    }

    public int getReason() {
        return reason;
    }

    public Exception getCalendarException() {
        return calendarException;
    }
}
