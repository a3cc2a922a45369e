/*
 * Robolectric tests of calendar onboarding and the reminder screen, checked against the
 * `UserCalendar` singleton. Onboarding taps the sync button and then calls
 * `onRequestPermissionsResult` directly with a granted or denied result. The following screen is
 * read from the started intent. Reminder tests tap presets or fill in the custom form, then read
 * the stored `SaplingReminder`. `freshUserCalendar` drops the cached singleton through reflection,
 * so values are read back through a new instance rather than the one that wrote them.
 */
package com.telrivio.telrivio;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.telrivio.telrivio.activities.allCourses.AllCoursesActivity;
import com.telrivio.telrivio.activities.calendarSync.CalendarSyncActivity;
import com.telrivio.telrivio.activities.reminders.RemindersActivity;
import com.telrivio.telrivio.models.SaplingReminder;
import com.telrivio.telrivio.models.UserCalendar;
import com.telrivio.telrivio.utils.SharedPreferencesHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Calendar onboarding and reminders. */
public class RemindersTest extends AppTestCase {

    /**
     * The same one-permission array serves as the granted set and as the permission names passed
     * back with a result.
     */
    private static final String[] GET_ACCOUNTS = {Manifest.permission.GET_ACCOUNTS};

    private Activity onboarding() {
        signedIn("sam", "orbital-7");
        Activity activity = launch(CalendarSyncActivity.class, new Intent(app, CalendarSyncActivity.class));
        activity.findViewById(R.id.calendar_sync_button).performClick();
        // The sync tap must have requested GET_ACCOUNTS as its first permission.
        assertEquals(Manifest.permission.GET_ACCOUNTS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        return activity;
    }

    /**
     * Peeks, so the intent stays queued for a later `getNextStartedActivity`; every onboarding
     * step must also carry the clear-task flag.
     */
    private String nextActivity() {
        Intent next = shadowOf(app).peekNextStartedActivity();
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        return next.getComponent().getClassName();
    }

    @Test
    public void grantingAccountsStoresStateOneAndGoesOnToTheReminders() {
        Activity activity = onboarding();
        // The grant is made in the shadow app before the result is delivered, so the app's own
        // permission check agrees with the result.
        shadowOf(app).grantPermissions(GET_ACCOUNTS);
        // Robolectric does not deliver permission results by itself, so the result is passed in
        // with the activity's own request code.
        activity.onRequestPermissionsResult(CalendarSyncActivity.PERMISSIONS_REQUEST_GET_ACCOUNTS, GET_ACCOUNTS,
                new int[]{PackageManager.PERMISSION_GRANTED});

        assertEquals(1, UserCalendar.getUserCalendar().getGetAccountsPermissionState());
        assertEquals(RemindersActivity.class.getName(), nextActivity());
        assertTrue(shadowOf(app).getNextStartedActivity().getBooleanExtra("reminders_from_onboarding_extra", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void denyingAccountsStoresTheDenialAndGoesOnToTheCoursesOnceRemindersWereAsked() {
        // Marking reminders as already asked is what sends the denial path to the course list
        // instead of the reminders.
        UserCalendar.getUserCalendar().setHasPromptedForReminders(true);
        Activity activity = onboarding();
        activity.onRequestPermissionsResult(CalendarSyncActivity.PERMISSIONS_REQUEST_GET_ACCOUNTS, GET_ACCOUNTS,
                new int[]{PackageManager.PERMISSION_DENIED});

        // No rationale is to be shown, which the code reads as "do not ask again".
        assertEquals(4, UserCalendar.getUserCalendar().getGetAccountsPermissionState());
        assertEquals(AllCoursesActivity.class.getName(), nextActivity());
    }

    private Activity remindersFromMenu() throws Exception {
        signedIn("sam", "orbital-7");
        launchApp();
        Activity courses = launchNext();
        shadowOf(courses).clickMenuItem(R.id.action_reminders);
        Activity reminders = launchNext();
        assertTrue(reminders instanceof RemindersActivity);
        return reminders;
    }

    @Test
    public void presetStoresItsReminderAndIsHighlightedWhenTheScreenOpensAgain() throws Exception {
        Activity reminders = remindersFromMenu();
        // The one-day preset is 24 × 60 = 1440 minutes.
        reminders.findViewById(R.id.preset_1_day).performClick();

        SaplingReminder reminder = UserCalendar.getUserCalendar().getSaplingReminder();
        assertEquals("popup", reminder.getMethod());
        assertEquals(1440, reminder.getMinutes());
        assertEquals("reminder_unit_days", reminder.getUnitOfMeasurement());
        // This preset is stored as selection 2.
        assertEquals(2, UserCalendar.getUserCalendar().getSaplingReminderPreset());
        assertTrue(UserCalendar.getUserCalendar().getHasPromptedForReminders());
        // Opened from the menu, it goes back to where it came from.
        assertTrue(reminders.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Opened again, not from onboarding, to check that the stored preset is drawn as the
        // selected one.
        Activity again = launch(RemindersActivity.class, RemindersActivity.newIntent(app, false));
        int selected = app.getResources().getColor(R.color.reminders_apply_text);
        int plain = app.getResources().getColor(R.color.reminders_cardview);
        // The stored preset shows the selected text colour, and another preset shows the plain
        // one.
        assertEquals(selected, ((TextView) again.findViewById(R.id.preset_1_day)).getCurrentTextColor());
        assertEquals(plain, ((TextView) again.findViewById(R.id.preset_week)).getCurrentTextColor());
    }

    /**
     * `fromOnboarding` is passed to `newIntent` and decides where Done leads, as the next two
     * tests show.
     */
    private Activity customForm(boolean fromOnboarding) throws InterruptedException {
        signedIn("sam", "orbital-7");
        Activity reminders = launch(RemindersActivity.class, RemindersActivity.newIntent(app, fromOnboarding));
        reminders.findViewById(R.id.preset_custom).performClick();
        waitFor("the custom form", () -> reminders.findViewById(R.id.custom_done) != null);
        return reminders;
    }

    @Test
    public void customFormTurnsThreeDaysIntoMinutes() throws Exception {
        // Opened from onboarding, so Done goes on to the course list.
        Activity reminders = customForm(true);
        reminders.findViewById(R.id.custom_day).performClick();
        ((TextView) reminders.findViewById(R.id.custom_edittext)).setText("3");
        reminders.findViewById(R.id.custom_done).performClick();

        SaplingReminder reminder = UserCalendar.getUserCalendar().getSaplingReminder();
        assertEquals("popup", reminder.getMethod());
        // Three days become 3 × 1440 = 4320 minutes.
        assertEquals(4320, reminder.getMinutes());
        assertEquals("reminder_unit_days", reminder.getUnitOfMeasurement());
        // Any custom amount is stored as preset selection 5.
        assertEquals(5, UserCalendar.getUserCalendar().getSaplingReminderPreset());
        assertEquals(AllCoursesActivity.class.getName(), nextActivity());
    }

    @Test
    public void customChoiceOutlastsLeavingTheAppAndComingBack() throws Exception {
        // A stored one-day reminder checks that it does not override the hour choice after leaving
        // the app and coming back.
        UserCalendar.getUserCalendar().setSaplingReminder("popup", 1440, "reminder_unit_days");
        Activity reminders = customForm(false);
        reminders.findViewById(R.id.custom_hour).performClick();
        ((TextView) reminders.findViewById(R.id.custom_edittext)).setText("5");
        leaveAndReturn(reminders);

        // After returning, the day button is still drawn plain, so the unsaved hour choice was
        // kept over the stored day unit.
        assertEquals(app.getResources().getColor(R.color.reminders_cardview),
                ((TextView) reminders.findViewById(R.id.custom_day)).getCurrentTextColor());
        reminders.findViewById(R.id.custom_done).performClick();
        SaplingReminder reminder = UserCalendar.getUserCalendar().getSaplingReminder();
        // Five hours become 5 × 60 = 300 minutes.
        assertEquals(300, reminder.getMinutes());
        assertEquals("reminder_unit_hours", reminder.getUnitOfMeasurement());
    }

    @Test
    public void customFormRefusesEmptyAndOverLimitAmountsAndCancelReturnsToPresets() throws Exception {
        Activity reminders = customForm(false);
        reminders.findViewById(R.id.custom_week).performClick();
        TextView amount = (TextView) reminders.findViewById(R.id.custom_edittext);

        // An empty amount fails number parsing and shows a toast instead of storing anything.
        amount.setText("");
        reminders.findViewById(R.id.custom_done).performClick();
        assertEquals(reminders.getString(R.string.reminders_custom_nfe), ShadowToast.getTextOfLatestToast());

        amount.setText("5");
        // Five weeks is over the form's limit, so a dialog appears and the screen stays open.
        reminders.findViewById(R.id.custom_done).performClick();
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(reminders.getString(R.string.reminders_custom_weeks_exceeded), dialog.getTitle().toString());
        assertEquals(reminders.getString(R.string.reminders_custom_timeframe_message), dialog.getMessage().toString());
        assertFalse(reminders.isFinishing());
        // An empty method is the value with nothing stored, so nothing was saved.
        assertEquals("", UserCalendar.getUserCalendar().getSaplingReminder().getMethod());

        // Cancel swaps the custom form back for the presets.
        reminders.findViewById(R.id.custom_cancel).performClick();
        waitFor("the presets", () -> reminders.findViewById(R.id.preset_none) != null);
        assertNull(reminders.findViewById(R.id.custom_done));
    }

    /**
     * Clears the private static `userCalendar` field, so the next `getUserCalendar` builds a new
     * instance from what was stored.
     */
    private static UserCalendar freshUserCalendar() throws Exception {
        Field field = UserCalendar.class.getDeclaredField("userCalendar");
        field.setAccessible(true);
        field.set(null, null);
        return UserCalendar.getUserCalendar();
    }

    @Test
    public void storedReminderReadsBackAndNoneStoredMeansNoMethodADayAhead() throws Exception {
        // With nothing stored, the method is empty and the minutes default to 1440.
        SaplingReminder none = UserCalendar.getUserCalendar().getSaplingReminder();
        assertEquals("", none.getMethod());
        assertEquals(1440, none.getMinutes());

        UserCalendar.getUserCalendar().setSaplingReminder("popup", 180, "reminder_unit_hours");
        UserCalendar.getUserCalendar().setSaplingReminderPreset(5);
        // Read through a new instance, so these values must come from storage, not from the object
        // that set them.
        SaplingReminder stored = freshUserCalendar().getSaplingReminder();
        assertEquals("popup", stored.getMethod());
        assertEquals(180, stored.getMinutes());
        assertEquals("reminder_unit_hours", stored.getUnitOfMeasurement());
        assertEquals(5, stored.getPresetSelection());
    }

    @Test
    public void permissionStateFollowsAGrantOrRevokeMadeOutsideTheApp() throws Exception {
        // State 1 is stored while the shadow app has not granted the permission.
        UserCalendar.getUserCalendar().setGetAccountsPermissionState(1);
        // Not granted any more: revoked since it was granted.
        assertEquals(3, freshUserCalendar().getGetAccountsPermissionState());

        // Once the permission really is granted, a fresh read gives 1 again.
        shadowOf(app).grantPermissions(GET_ACCOUNTS);
        assertEquals(1, freshUserCalendar().getGetAccountsPermissionState());
        // Read as a double straight from the preferences file; a delta of 0 requires exactly 1.0.
        assertEquals(1.0, SharedPreferencesHelper.getDouble("slapp_user_file", "calendar_sync_write_selection"), 0);
    }
}
