package com.telrivio.telrivio.activities.reminders;

import android.accounts.AccountManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.telrivio.telrivio.R;
import com.telrivio.telrivio.activities.allCourses.AllCoursesActivity;
import com.telrivio.telrivio.activities.main.BaseActivity;
import com.telrivio.telrivio.models.UserCalendar;
import com.telrivio.telrivio.utils.Constants;
import com.telrivio.telrivio.utils.CrashlyticsHelper;
import com.telrivio.telrivio.utils.calendar.CalendarReceiver;
import com.telrivio.telrivio.utils.calendar.CalendarService;

import java.util.Arrays;

/**
 * Lets the user choose how long before a due date the calendar reminds them: a preset, or a custom
 * amount. Saving sets the calendar sync going where the app may read the accounts.
 */
public class RemindersActivity extends BaseActivity implements RemindersPresetFragment.OnItemSelectedListener,
        RemindersCustomFragment.OnItemSelectedListener {

    private static final String FROM_ONBOARDING_EXTRA = "reminders_from_onboarding_extra";
    private static final int REQUEST_ACCOUNT_PICKER = 1000;

    private boolean fromOnboarding;

    public static Intent newIntent(Context packageContext, boolean fromOnboarding) {
        Intent intent = new Intent(packageContext, RemindersActivity.class);
        intent.putExtra(FROM_ONBOARDING_EXTRA, fromOnboarding);
        return intent;
    }

    @Override
    public void setCrashlyticsScreen() {
        CrashlyticsHelper.getHelper().setCrashlyticsScreen(CrashlyticsHelper.REMINDERS_ACTIVITY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminders);
        fromOnboarding = getIntent().getBooleanExtra(FROM_ONBOARDING_EXTRA, false);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.reminders_container, new RemindersPresetFragment())
                    .commit();
        }
    }

    @Override
    public void onPresetReminderSelected(int presetReminderSelection) {
        switch (presetReminderSelection) {
            case 1:
                saveReminder(1, "", 0, "");
                break;
            case 2:
                saveReminder(2, "popup", 1440, "reminder_unit_days");
                break;
            case 3:
                saveReminder(3, "popup", 2880, "reminder_unit_days");
                break;
            case 4:
                saveReminder(4, "popup", 10080, "reminder_unit_weeks");
                break;
            case 5:
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.reminders_container, new RemindersCustomFragment())
                        .addToBackStack(null)
                        .commit();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCancelSelected() {
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onDoneSelected(String method, int minutes, String units) {
        saveReminder(5, method, minutes, units);
    }

    private void saveReminder(int preset, String method, int minutes, String units) {
        UserCalendar userCalendar = UserCalendar.getUserCalendar();
        userCalendar.setSaplingReminderPreset(preset);
        userCalendar.setSaplingReminder(method, minutes, units);
        userCalendar.setHasPromptedForReminders(true);

        if (userCalendar.getGetAccountsPermissionState() == 1) {
            if (userCalendar.getCalendarUserName().isEmpty()) {
                // The sync starts once the user has chosen the account whose calendar it fills.
                GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(this, Arrays.asList(Constants.SCOPES));
                startActivityForResult(credential.newChooseAccountIntent(), REQUEST_ACCOUNT_PICKER);
                return;
            }
            startCalendarSync();
        }
        leave();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_ACCOUNT_PICKER) {
            return;
        }
        String accountName = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        if (resultCode == RESULT_OK && accountName != null) {
            UserCalendar.getUserCalendar().setCalendarUserName(accountName);
            startCalendarSync();
        }
        leave();
    }

    /**
     * Wakes CalendarReceiver now and every CalendarService.ALARM_RECURRING_TIME after.
     */
    private void startCalendarSync() {
        PendingIntent alarmIntent = PendingIntent.getBroadcast(this, CalendarReceiver.REQUEST_CODE,
                new Intent(this, CalendarReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                CalendarService.ALARM_RECURRING_TIME, alarmIntent);
    }

    private void leave() {
        if (fromOnboarding) {
            Intent intent = new Intent(this, AllCoursesActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        finish();
    }
}
