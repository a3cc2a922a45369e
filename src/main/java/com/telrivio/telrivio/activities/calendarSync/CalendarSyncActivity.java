/*
 * Offers to connect the user's calendar, or to skip it. The sync button asks for the GET_ACCOUNTS
 * permission, and the skip text moves straight on. Both paths end in launchNextActivity, which
 * clears the task, opens the reminders prompt or the course list, and finishes this screen. The
 * permission result handler records the outcome in UserCalendar and analytics and sets
 * askedForGetAccountsPermission. It then calls requestContactsPermissions again, which now moves
 * on instead of asking.
 */
package com.telrivio.telrivio.activities.calendarSync;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telrivio.telrivio.R;
import com.telrivio.telrivio.activities.allCourses.AllCoursesActivity;
import com.telrivio.telrivio.activities.main.BaseActivity;
import com.telrivio.telrivio.activities.reminders.RemindersActivity;
import com.telrivio.telrivio.models.UserCalendar;
import com.telrivio.telrivio.utils.AnalyticsHelper;
import com.telrivio.telrivio.utils.CrashlyticsHelper;

public class CalendarSyncActivity extends BaseActivity {

    @BindView(R.id.calendar_sync_button)
    Button calendarSyncButton;
    @BindView(R.id.calendar_not_right_now)
    TextView calendarNotRightNow;

    /**
     * False until a permission result arrives. While it is false, a missing permission opens the
     * system dialog; once it is true, a missing permission leads straight to the next screen.
     */
    boolean askedForGetAccountsPermission;

    /**
     * Request code passed to requestPermissions. Only results carrying this code update the
     * permission state and the flag.
     */
    public static final int PERMISSIONS_REQUEST_GET_ACCOUNTS = 2;

    /**
     * Set the screen name to this activity for Crashlytics error tracking purposes
     */
    @Override
    public void setCrashlyticsScreen() {
        CrashlyticsHelper.getHelper().setCrashlyticsScreen(CrashlyticsHelper.CALENDAR_SYNC_ACTIVITY);
    }

    /**
     * Build the activity
     * @param savedInstanceState object to save instance state data
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_sync);
        // Binding must come before setupListeners, because the listeners are attached to the bound
        // fields, which are null until then.
        ButterKnife.bind(this);

        setupListeners();

        askedForGetAccountsPermission = false;
    }

    @Override
    protected void onStart() {
        super.onStart();

        AnalyticsHelper.getHelper().setScreenName("Connect Calendar Screen");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Setups up the listeners for the UI elements in this activity
     */
    private void setupListeners() {
        calendarSyncButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.getHelper().sendEvent("Calendar", "Connect Calendar Button Press");

                requestContactsPermissions();
            }
        });

        calendarNotRightNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.getHelper().sendEvent("Calendar", "Connect Calendar Not Right Now Button Press");

                launchNextActivity();
            }
        });

    }

    /**
     * Launches the activity that should follow this one and finishes this one
     */
    private void launchNextActivity() {
        Intent intent;

        // The reminders prompt is shown only if UserCalendar says it has not yet been shown;
        // otherwise the user goes to the course list.
        if (!UserCalendar.getUserCalendar().getHasPromptedForReminders()) {
            intent = RemindersActivity.newIntent(this, true);
            // NEW_TASK together with CLEAR_TASK empties the back stack, so Back from the next
            // screen does not return here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {
            intent = new Intent(this, AllCoursesActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }

        // Finishing also removes this screen when the activity that was started did not clear the
        // task.
        finish();
    }

    /**
     * Requests the necessary contact permissions for the user's calendar
     */
    private void requestContactsPermissions() {
        // The result is either PERMISSION_GRANTED or PERMISSION_DENIED. Only the granted case
        // skips the dialog.
        int getContactsCheckPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS);

        if (getContactsCheckPermission != PackageManager.PERMISSION_GRANTED) {
            // The dialog is requested only before any result has come back; after that, a denial
            // simply moves on.
            if (!askedForGetAccountsPermission) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.GET_ACCOUNTS}, PERMISSIONS_REQUEST_GET_ACCOUNTS);

                // The screen name is switched so analytics attribute the time to the dialog rather
                // than to this screen.
                AnalyticsHelper.getHelper().setScreenName("Contacts Permission Dialog");
            } else {
                launchNextActivity();
            }
        } else {
            launchNextActivity();
        }
    }

    /**
     * Overrides onRequestPermissionsResult, called when user responds to Contacts permission dialog.
     * @param requestCode code for responding to the requested permission
     * @param permissions list of permissions requested to authenticate
     * @param grantResults result of permission request authentication
     */
    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the GET_ACCOUNTS code records a state; other codes fall through to the final call
        // unchanged.
        switch (requestCode) {
            case PERMISSIONS_REQUEST_GET_ACCOUNTS: {
                // If request is cancelled, the result arrays are empty.
                askedForGetAccountsPermission = true;

                // Permission states: 1 accepted, 4 declined with "do not ask again", 3 declined
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    UserCalendar.getUserCalendar().setGetAccountsPermissionState(1);
                    AnalyticsHelper.getHelper().sendEvent("Calendar", "Contacts Permission Accepted");
                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED && !shouldShowRequestPermissionRationale(permissions[0])) {
                    // A denial where shouldShowRequestPermissionRationale is false means "don't
                    // ask again" was chosen, stored as state 4.
                    UserCalendar.getUserCalendar().setGetAccountsPermissionState(4);
                    AnalyticsHelper.getHelper().sendEvent("Calendar", "Contacts Permission Declined Do Not Ask");
                } else if(grantResults.length == 0){
                    AnalyticsHelper.getHelper().sendEvent("Calendar", "Contacts Permission Request Cancelled");
                } else {
                    // A plain denial that can still be asked again is stored as state 3.
                    UserCalendar.getUserCalendar().setGetAccountsPermissionState(3);
                    AnalyticsHelper.getHelper().sendEvent("Calendar", "Contacts Permission Declined");
                }
            }
        }

        // For this request code the flag is now true, so the recheck always leaves the screen. For
        // example, if the result is granted, the check passes and launchNextActivity runs; if it
        // is denied, the flag sends it to launchNextActivity as well.
        requestContactsPermissions();
    }

}
