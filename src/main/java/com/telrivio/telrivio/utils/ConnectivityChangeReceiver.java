package com.telrivio.telrivio.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telrivio.telrivio.events.NetworkConnectionEvent;

/**
 * Posts NetworkConnectionEvent 1 when the device has a network after a connectivity change, 0
 * when it has none.
 */
public class ConnectivityChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean connected = NetworkConnectionHelper.isNetworkAvailableNoAlertDialog(context);
        BusDriver.getBus().post(new NetworkConnectionEvent(connected ? 1 : 0));
    }
}
