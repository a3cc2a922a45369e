/*
 * Tests the due-date calendar sync from end to end. A calendar-API replacement server is started,
 * and its root URL is stored under the sync task's preference key. A reminder is then saved in
 * RemindersActivity with an account chosen, and the alarm this schedules is fired by sending its
 * PendingIntent. That reaches CalendarReceiver, and the CalendarService intent it starts is run by
 * hand. A sync counts as finished when the server holds one event per due date in the stored
 * calendar and the newest wake lock has been released.
 */
package com.telrivio.telrivio;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.telrivio.stubs.CalendarServer;
import com.telrivio.telrivio.activities.course.CourseActivity;
import com.telrivio.telrivio.activities.reminders.RemindersActivity;
import com.telrivio.telrivio.models.UserCalendar;
import com.telrivio.telrivio.utils.SharedPreferencesHelper;
import com.telrivio.telrivio.utils.calendar.CalendarReceiver;
import com.telrivio.telrivio.utils.calendar.CalendarService;
import com.telrivio.telrivio.utils.calendar.SyncDueDatesTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Due dates synced into the calendar from the alarm's broadcast. */
public class CalendarSyncTest extends AppTestCase {

    /** Sam's modules that have a due time, in the course-site data. */
    private static final int SAMS_DUE_DATES = 12;

    /**
     * A new server for each test, stopped in the After step, so calendar and event ids never carry
     * over between tests.
     */
    private CalendarServer calendar;

    @Before
    public void startCalendar() throws Exception {
        calendar = new CalendarServer();
        // Stored in slapp_user_file under the sync task's key, so sync requests go to the
        // replacement server.
        SharedPreferencesHelper.addString("slapp_user_file", SyncDueDatesTask.CALENDAR_ROOT_URL_KEY, calendar.rootUrl());
        signedIn("sam", "orbital-7");
    }

    @After
    public void stopCalendar() {
        calendar.stop();
    }

    /** Saves a one-day reminder with GET_ACCOUNTS granted and an account chosen, and returns the alarm. */
    private ShadowAlarmManager.ScheduledAlarm startSync() {
        // Granted before the activity starts; the next started activity below is then treated as
        // the account chooser.
        shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        Activity reminders = launch(RemindersActivity.class, RemindersActivity.newIntent(app, false));
        reminders.findViewById(R.id.preset_1_day).performClick();

        Intent chooser = shadowOf(app).getNextStartedActivity();
        // The activity stays open while the chooser is out and finishes only once an account name
        // comes back.
        assertFalse(reminders.isFinishing());
        shadowOf(reminders).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "sam.rivera@accounts.example"));
        assertEquals("sam.rivera@accounts.example", UserCalendar.getUserCalendar().getCalendarUserName());
        assertTrue(reminders.isFinishing());

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The one alarm that saving the reminder scheduled; alarmGoesOff sends its PendingIntent.
        return shadowOf(alarms).getNextScheduledAlarm();
    }

    /** What the alarm does: the broadcast wakes CalendarReceiver, which starts CalendarService. */
    private void alarmGoesOff(ShadowAlarmManager.ScheduledAlarm alarm) throws Exception {
        // Sending the PendingIntent delivers the broadcast as the system would. Robolectric
        // records the service the receiver starts without running it, so calendarServiceRuns runs
        // it.
        alarm.operation.send();
        calendarServiceRuns();
    }

    private void calendarServiceRuns() throws Exception {
        // The broadcast is handled through the main looper, so the wait idles it until a started
        // service has been recorded.
        waitFor("the calendar service", () -> shadowOf(app).peekNextStartedService() != null);
        Intent service = shadowOf(app).getNextStartedService();
        // handleIntent runs the service's intent handling on the test thread.
        Robolectric.buildIntentService(CalendarService.class, service).create().handleIntent();
    }

    private List<JsonObject> syncedEvents() throws InterruptedException {
        // All four conditions must hold together: a calendar id is stored, the server has that
        // calendar, the calendar holds exactly SAMS_DUE_DATES events, and the latest wake lock
        // exists and is no longer held. The last condition shows that the run has ended, not just
        // part of it.
        waitFor("the sync", () -> !UserCalendar.getUserCalendar().getSaplingCalendarID().isEmpty()
                && calendar.calendarIds().contains(UserCalendar.getUserCalendar().getSaplingCalendarID())
                && calendar.events(UserCalendar.getUserCalendar().getSaplingCalendarID()).size() == SAMS_DUE_DATES
                && ShadowPowerManager.getLatestWakeLock() != null && !ShadowPowerManager.getLatestWakeLock().isHeld());
        return calendar.events(UserCalendar.getUserCalendar().getSaplingCalendarID());
    }

    @Test
    public void alarmSyncsOneEventPerDueDateWithTheReminderAndUpdatesOnTheNextRun() throws Exception {
        ShadowAlarmManager.ScheduledAlarm alarm = startSync();
        // The alarm repeats at the service's interval, and its first trigger time is not in the
        // future, so the first sync is due at once.
        assertEquals(CalendarService.ALARM_RECURRING_TIME, alarm.getIntervalMs());
        assertTrue(alarm.getTriggerAtMs() <= System.currentTimeMillis());
        assertTrue(shadowOf(alarm.operation).isBroadcast());
        assertEquals(CalendarReceiver.REQUEST_CODE, shadowOf(alarm.operation).getRequestCode());

        alarmGoesOff(alarm);
        List<JsonObject> events = syncedEvents();
        JsonObject atoms = null;
        for (JsonObject event : events) {
            // Every event carries one popup override of 1440 minutes, which is the one-day preset:
            // 24 × 60.
            JsonObject reminder = event.getAsJsonObject("reminders").getAsJsonArray("overrides").get(0).getAsJsonObject();
            assertEquals("popup", reminder.get("method").getAsString());
            assertEquals(1440, reminder.get("minutes").getAsInt());
            if (event.get("summary").getAsString().equals("CHEM 101: General Chemistry I: Atoms homework")) {
                atoms = event;
            }
        }
        assertTrue(atoms != null);
        // The stored map holds one due-date-to-event entry per due date.
        assertEquals(SAMS_DUE_DATES, UserCalendar.getUserCalendar().getMasterCalenderDueDatesEventsMap().size());

        // The next run updates the same events.
        UserCalendar.getUserCalendar().setSaplingReminder("popup", 60, "reminder_unit_hours");
        // The new reminder must reach the existing events on the next run; the wait below checks
        // for 60 in the first event's override minutes.
        String calendarId = UserCalendar.getUserCalendar().getSaplingCalendarID();
        alarmGoesOff(alarm);
        waitFor("the update", () -> calendar.events(calendarId).get(0).getAsJsonObject("reminders")
                .getAsJsonArray("overrides").get(0).getAsJsonObject().get("minutes").getAsInt() == 60);
        // Still 12 events in a single calendar, so the second run updated the events in place and
        // added no calendar or duplicate events.
        assertEquals(SAMS_DUE_DATES, calendar.events(calendarId).size());
        assertEquals(1, calendar.calendarIds().size());
    }

    @Test
    public void aDueDateWhoseEventIsGoneGetsANewOneInTheSameCalendar() throws Exception {
        ShadowAlarmManager.ScheduledAlarm alarm = startSync();
        alarmGoesOff(alarm);
        syncedEvents();
        String calendarId = UserCalendar.getUserCalendar().getSaplingCalendarID();
        // Deletes one event on the server only, so the stored map still points at an event id that
        // no longer exists there.
        calendar.deleteEvent(calendarId, calendar.events(calendarId).get(0).get("id").getAsString());

        // Each run takes a new wake lock; comparing the latest one with this one tells the second
        // run's lock apart from the first's.
        PowerManager.WakeLock firstRun = ShadowPowerManager.getLatestWakeLock();
        alarmGoesOff(alarm);
        waitFor("the second run", () -> ShadowPowerManager.getLatestWakeLock() != firstRun
                && !ShadowPowerManager.getLatestWakeLock().isHeld());
        Set<String> eventIds = new HashSet<>();
        for (JsonObject event : calendar.events(calendarId)) {
            eventIds.add(event.get("id").getAsString());
        }
        HashMap<String, String> stored = UserCalendar.getUserCalendar().getMasterCalenderDueDatesEventsMap();
        assertEquals(SAMS_DUE_DATES, stored.size());
        // The stored event ids now match the server's exactly, so the due date whose event was
        // deleted got a newly created event, and its old id was replaced.
        assertEquals(eventIds, new HashSet<>(stored.values()));
        assertEquals(calendarId, UserCalendar.getUserCalendar().getSaplingCalendarID());
        assertEquals(1, calendar.calendarIds().size());
    }

    @Test
    public void deletedCalendarMakesTheOpenCourseRerunTheSyncIntoANewCalendar() throws Exception {
        ShadowAlarmManager.ScheduledAlarm alarm = startSync();
        alarmGoesOff(alarm);
        syncedEvents();
        String deleted = UserCalendar.getUserCalendar().getSaplingCalendarID();
        // Only the server's calendar is deleted; the app still holds the old id.
        calendar.deleteCalendar(deleted);

        launchApp();
        // The launcher activity starts the course list of the signed-in profile, and that list is
        // launched next.
        Activity courses = launchNext();
        RecyclerView list = (RecyclerView) courses.findViewById(R.id.current_courses_recycler_view);
        waitFor("the course list", () -> list.getChildCount() > 0);
        // Clicking the first course row must start CourseActivity, which stays open while the
        // alarm fires again.
        list.getChildAt(0).performClick();
        assertTrue(launchNext() instanceof CourseActivity);

        alarmGoesOff(alarm);
        // The stored id must change before the events are counted, so the events checked next
        // belong to the new calendar.
        waitFor("a new calendar", () -> !UserCalendar.getUserCalendar().getSaplingCalendarID().equals(deleted));
        List<JsonObject> events = syncedEvents();
        assertEquals(SAMS_DUE_DATES, events.size());
        assertNotEquals(deleted, UserCalendar.getUserCalendar().getSaplingCalendarID());
    }

    @Test
    public void withoutAnAccountTheDueDatesAreKeptButNotSynced() throws Exception {
        // An explicit broadcast sent straight to the receiver, with no reminder saved and no
        // account chosen.
        app.sendBroadcast(new Intent(app, CalendarReceiver.class));
        calendarServiceRuns();
        waitFor("the due dates", () -> UserCalendar.getUserCalendar().getDueDatesJson() != null);
        // The released wake lock marks the end of the run.
        waitFor("the wake lock's release", () -> !ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals(SAMS_DUE_DATES, UserCalendar.getUserCalendar().getDueDatesJson().dueDates.length);
        // A short pause gives any late request time to reach the server. After it, no calendar may
        // exist on the server, and no further service may have been started.
        Thread.sleep(200);
        assertTrue(calendar.calendarIds().isEmpty());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
