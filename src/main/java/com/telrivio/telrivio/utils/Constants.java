package com.telrivio.telrivio.utils;

import com.google.api.services.calendar.CalendarScopes;

public class Constants {

    /**
     * How many upcoming due dates a course screen shows.
     */
    public static final int DUE_DATES_MAX_LIST_SIZE = 5;

    /**
     * What the calendar sync asks of the user's Google account.
     */
    public static final String[] SCOPES = {CalendarScopes.CALENDAR};
}
