/*
 * Starts CalendarService under a wake lock whenever this receiver gets a broadcast, so the device
 * stays awake until that service's work completes the intent.
 */
package com.telrivio.telrivio.utils.calendar;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class CalendarReceiver extends WakefulBroadcastReceiver {
    public static final int REQUEST_CODE = 54904;

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent serviceIntent = new Intent(context, CalendarService.class);
        startWakefulService(context, serviceIntent);
    }
}
