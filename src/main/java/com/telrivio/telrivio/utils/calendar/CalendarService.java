/*
 * Fetches all assignment due dates from the user API and, when a calendar account name is stored,
 * starts a task that syncs them to that account's calendar. onHandleIntent saves the wakeful
 * intent in a static field and then starts an asynchronous Retrofit call. The callback stores the
 * due dates and a new OAuth2 credential in the shared UserCalendar singleton before the sync task
 * reads them back. The wake lock from CalendarReceiver is released here on failure, on an empty
 * body or when no account is set; otherwise the intent goes to the sync task.
 */
package com.telrivio.telrivio.utils.calendar;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.util.ExponentialBackOff;
import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;
import com.telrivio.telrivio.api.RestClientHelper;
import com.telrivio.telrivio.api.jsonObjects.DueDatesJson;
import com.telrivio.telrivio.api.retrofitServices.UserService;
import com.telrivio.telrivio.applications.SLApp;
import com.telrivio.telrivio.models.UserCalendar;
import com.telrivio.telrivio.utils.Constants;

import java.util.Arrays;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class CalendarService extends IntentService {
    /**
     * Twelve hours in milliseconds: 12 × 60 × 60 × 1000 = 43,200,000, which fits in an int.
     */
    public static final int ALARM_RECURRING_TIME = 12 * 60 * 60 * 1000; // 12 hours

    /**
     * Static so the static callback and sync starter can reach it; each onHandleIntent call
     * replaces the previous value.
     */
    private static Intent intent;

    public CalendarService() {
        super("calendar_service");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        CalendarService.intent = intent;
        getAllAssignmentDueDates();
    }

    private static void startSyncCalendarTask() {
        SyncDueDatesTask syncDueDatesTask = new SyncDueDatesTask(
                UserCalendar.getUserCalendar().getCredential(),
                intent,
                false
        );
        AsyncTaskInstrumentation.execute(syncDueDatesTask);
    }

    /**
     * enqueue returns at once, so onHandleIntent finishes before the response arrives and the
     * callback runs later.
     */
    public static void getAllAssignmentDueDates() {
        UserService userService = RestClientHelper.getInstance().getAdapter().create(UserService.class);

        Call<DueDatesJson> call = userService.getAllDueDates();
        call.enqueue(new Callback<DueDatesJson>() {
            @Override
            public void onResponse(Response<DueDatesJson> response) {
                if (response.body() != null) {
                    DueDatesJson dueDatesJson = response.body();
                    if (dueDatesJson != null) {
                        UserCalendar.getUserCalendar().setDueDatesJson(dueDatesJson);
                        // This must come before startSyncCalendarTask, which reads the credential
                        // back from UserCalendar.
                        UserCalendar.getUserCalendar().setCredential(GoogleAccountCredential.usingOAuth2(
                                SLApp.getSLApp(), Arrays.asList(Constants.SCOPES))
                                .setBackOff(new ExponentialBackOff()));

                        // A null or empty stored name means no account has been chosen, so no sync
                        // is attempted.
                        if (UserCalendar.getUserCalendar().getCalendarUserName() != null && !UserCalendar.getUserCalendar().getCalendarUserName().isEmpty()) {
                            UserCalendar.getUserCalendar().getCredential().setSelectedAccountName(UserCalendar.getUserCalendar().getCalendarUserName());
                            startSyncCalendarTask();
                        } else {
                            // Nothing to sync, so release the wake lock the receiver took.
                            CalendarReceiver.completeWakefulIntent(intent);
                        }
                    }
                } else {
                    CalendarReceiver.completeWakefulIntent(intent);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // String.valueOf turns a null message into the text "null" instead of throwing.
                Log.i("All Due Date Failure: ", String.valueOf(t.getMessage()));
                CalendarReceiver.completeWakefulIntent(intent);
            }
        });
    }
}
