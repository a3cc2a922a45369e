package com.telrivio.telrivio.utils.calendar;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.client.util.DateTime;
import com.google.api.services.calendar.Calendar;
import com.google.api.services.calendar.model.Event;
import com.google.api.services.calendar.model.EventDateTime;
import com.google.api.services.calendar.model.EventReminder;
import com.google.api.services.calendar.model.Events;
import com.telrivio.telrivio.R;
import com.telrivio.telrivio.api.jsonObjects.DueDateJson;
import com.telrivio.telrivio.api.jsonObjects.DueDatesJson;
import com.telrivio.telrivio.applications.SLApp;
import com.telrivio.telrivio.events.CalendarTaskCancelledEvent;
import com.telrivio.telrivio.models.SaplingReminder;
import com.telrivio.telrivio.models.UserCalendar;
import com.telrivio.telrivio.utils.BusDriver;
import com.telrivio.telrivio.utils.SharedPreferencesHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

/**
 * Puts every stored due date into the app's own calendar of the user's account: one event per due
 * date, made once and updated on each later run (made again if it is gone from the calendar), with
 * the user's reminder.
 */
public class SyncDueDatesTask extends AsyncTask<Void, Void, Void> {

    private static final String TAG = "SyncDueDatesTask";

    /**
     * Where the calendar server is; empty means the client's own default.
     */
    public static final String CALENDAR_ROOT_URL_KEY = "calendar_root_url";

    /**
     * Reasons of CalendarTaskCancelledEvent: the stored calendar is gone from the server (3), or
     * the sync failed otherwise (1).
     */
    public static final int REASON_SYNC_FAILED = 1;
    public static final int REASON_CALENDAR_NOT_FOUND = 3;

    private final Calendar service;
    private final Intent wakefulIntent;
    private final boolean recreateCalendar;
    private int cancelReason;
    private Exception cancelException;

    public SyncDueDatesTask(GoogleAccountCredential credential, Intent wakefulIntent, boolean recreateCalendar) {
        this.wakefulIntent = wakefulIntent;
        this.recreateCalendar = recreateCalendar;
        Calendar.Builder builder = new Calendar.Builder(new NetHttpTransport(), JacksonFactory.getDefaultInstance(), credential)
                .setApplicationName(SLApp.getSLApp().getString(R.string.app_name));
        String rootUrl = SharedPreferencesHelper.getString("slapp_user_file", CALENDAR_ROOT_URL_KEY);
        if (!rootUrl.isEmpty()) {
            builder.setRootUrl(rootUrl);
        }
        service = builder.build();
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            syncDueDates();
        } catch (Exception e) {
            Log.i(TAG, "sync failed: " + e);
            stop(REASON_SYNC_FAILED, e);
        }
        return null;
    }

    private void stop(int reason, Exception e) {
        cancelReason = reason;
        cancelException = e;
        cancel(false);
    }

    private void syncDueDates() throws IOException {
        UserCalendar userCalendar = UserCalendar.getUserCalendar();
        String calendarId = userCalendar.getSaplingCalendarID();

        if (recreateCalendar || calendarId.isEmpty()) {
            com.google.api.services.calendar.model.Calendar calendar = new com.google.api.services.calendar.model.Calendar()
                    .setSummary(SLApp.getSLApp().getString(R.string.app_name))
                    .setTimeZone(TimeZone.getDefault().getID());
            calendarId = service.calendars().insert(calendar).execute().getId();
            userCalendar.setSaplingCalendarID(calendarId);
            // Events of an earlier calendar are not in this one.
            userCalendar.clearMasterCalendarDueDatesEventsMap();
        }

        List<Event> events = new ArrayList<>();
        Set<String> eventIds = new HashSet<>();
        String pageToken = null;
        do {
            Events page;
            try {
                page = service.events().list(calendarId).setPageToken(pageToken).execute();
            } catch (GoogleJsonResponseException e) {
                // A stored calendar that the server no longer has answers 404 here.
                Log.i(TAG, "events list failed: " + e.getStatusCode());
                stop(e.getStatusCode() == 404 ? REASON_CALENDAR_NOT_FOUND : REASON_SYNC_FAILED, e);
                return;
            }
            if (page.getItems() != null) {
                events.addAll(page.getItems());
                for (Event event : page.getItems()) {
                    eventIds.add(event.getId());
                }
            }
            pageToken = page.getNextPageToken();
        } while (pageToken != null);
        userCalendar.setCurrentCalendarEvents(events);

        HashMap<String, String> dueDateEvents = userCalendar.getMasterCalenderDueDatesEventsMap();
        DueDatesJson dueDatesJson = userCalendar.getDueDatesJson();
        SaplingReminder reminder = userCalendar.getSaplingReminder();
        if (dueDatesJson != null && dueDatesJson.dueDates != null) {
            for (DueDateJson dueDate : dueDatesJson.dueDates) {
                String key = String.valueOf(dueDate.getId());
                Event event = buildEvent(dueDate, reminder);
                String eventId = dueDateEvents.get(key);
                // A stored event that is gone from the calendar is made again.
                if (eventId == null || !eventIds.contains(eventId)) {
                    dueDateEvents.put(key, service.events().insert(calendarId, event).execute().getId());
                } else {
                    service.events().update(calendarId, eventId, event).execute();
                }
            }
        }
        userCalendar.setMasterCalenderDueDatesEventsMap(dueDateEvents);
    }

    private static Event buildEvent(DueDateJson dueDate, SaplingReminder reminder) {
        EventDateTime due = new EventDateTime().setDateTime(new DateTime(dueDate.getTimeDue()));
        Event.Reminders reminders = new Event.Reminders().setUseDefault(false);
        if (reminder.getMethod() != null && !reminder.getMethod().isEmpty()) {
            reminders.setOverrides(Collections.singletonList(new EventReminder()
                    .setMethod(reminder.getMethod())
                    .setMinutes(reminder.getMinutes())));
        }
        return new Event()
                .setSummary(dueDate.getCourseName() + ": " + dueDate.getDisplayTextRaw())
                .setStart(due)
                .setEnd(due)
                .setReminders(reminders);
    }

    @Override
    protected void onPostExecute(Void result) {
        completeWakefulIntent();
    }

    @Override
    protected void onCancelled() {
        BusDriver.getBus().post(new CalendarTaskCancelledEvent(cancelReason, cancelException));
        completeWakefulIntent();
    }

    private void completeWakefulIntent() {
        if (wakefulIntent != null) {
            CalendarReceiver.completeWakefulIntent(wakefulIntent);
        }
    }
}
