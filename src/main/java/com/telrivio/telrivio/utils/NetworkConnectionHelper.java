package com.telrivio.telrivio.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.telrivio.telrivio.R;
import com.telrivio.telrivio.applications.SLApp;
import com.telrivio.telrivio.dialogs.AlertDialogs;

/**
 * A class to check network connectivity and report connection problems to the user
 */
public class NetworkConnectionHelper {

    /**
     * Check if we have network connectivity by examining the device's network settings.
     *
     * Display an alert dialog if the connectivity check itself fails.
     *
     * @param context
     * @return
     */
    public static boolean isNetworkAvailableWithAlertDialog(Context context) {
        // A network that is still connecting counts as available. No active network gives false.
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isConnected = false;
        // Any exception from the query yields false and shows the connectivity error dialog, so
        // callers cannot tell it apart from being offline.
        try {
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            isConnected = (networkInfo != null && networkInfo.isConnectedOrConnecting());
        } catch (Exception e) {
            // Unknown error in ConnectivityManager
            showConnectivityManagerExceptionAlertDialog(context);
        }
        return isConnected;
    }

    /**
     * Check if we have network connectivity by examining the device's network settings.
     *
     * Do not display an alert dialog.
     *
     * @param context
     * @return
     */
    public static boolean isNetworkAvailableNoAlertDialog(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isConnected = false;
        // Same check as isNetworkAvailableWithAlertDialog, but an exception yields false silently.
        try {
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            isConnected = (networkInfo != null && networkInfo.isConnectedOrConnecting());
        } catch (Exception e) {
            // Unknown error in ConnectivityManager
        }
        return isConnected;
    }

    /**
     * Display an alert dialog if querying the ConnectivityManager fails
     * @param context
     */
    private static void showConnectivityManagerExceptionAlertDialog(Context context){
            AlertDialogs.showOneOptionAlertDialog(context, false, SLApp.getSLApp().getResources().getString(R.string.connectivity_error),
                    SLApp.getSLApp().getResources().getString(R.string.connectivity_error_msg),
                    SLApp.getSLApp().getResources().getString(R.string.ok));
    }

    /**
     * Generic network display reporting problem alert dialog
     * @param context
     */
    public static void showConnectionAlertDialog(Context context) {
        // Shows the same dialog used when no specific cause is found.
        showGenericNoNetworkError(context);
    }

    /**
     * Displays a dialog specific to the type of problem preventing network connectivity
     *
     * @param context
     */
    public static void showNetworkConnectionProblemStatus(Context context) {
        // could be airplane mode, unable to connect to the network, and/or the device may not have data service at the current location
        boolean isAirplaneModeOn = Settings.Global.getInt(
                context.getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        ConnectivityManager connMgr = (ConnectivityManager) SLApp.getSLApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();

        // Airplane mode wins over any network type, and a missing setting reads as off.
        if (isAirplaneModeOn) {
            // device is in airplane mode
            AlertDialogs.showOneOptionAlertDialog(context, false, SLApp.getSLApp().getResources().getString(R.string.airplane_mode),
                    SLApp.getSLApp().getResources().getString(R.string.airplane_mode_msg),
                    SLApp.getSLApp().getResources().getString(R.string.ok));
        } else {
            // device is not in airplane mode
            if (activeNetwork != null) {
                // Only Wi-Fi and mobile networks get their own message. Any other type, or no
                // active network, gets the generic no-network dialog.
                if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                    // wifi network error
                    AlertDialogs.showOneOptionAlertDialog(context, false, SLApp.getSLApp().getResources().getString(R.string.wifi_network_error),
                            SLApp.getSLApp().getResources().getString(R.string.wifi_network_error_msg),
                            SLApp.getSLApp().getResources().getString(R.string.ok));
                } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // mobile network error
                    AlertDialogs.showOneOptionAlertDialog(context, false, SLApp.getSLApp().getResources().getString(R.string.mobile_network_error),
                            SLApp.getSLApp().getResources().getString(R.string.mobile_network_error_msg),
                            SLApp.getSLApp().getResources().getString(R.string.ok));
                } else {
                    showGenericNoNetworkError(context);
                }
            } else {
                showGenericNoNetworkError(context);
            }
        }
    }

    /**
     * Shared by showConnectionAlertDialog and the fallbacks in showNetworkConnectionProblemStatus.
     */
    private static void showGenericNoNetworkError(Context context) {
        AlertDialogs.showOneOptionAlertDialog(context, false, SLApp.getSLApp().getResources().getString(R.string.no_network),
                SLApp.getSLApp().getResources().getString(R.string.need_network),
                SLApp.getSLApp().getResources().getString(R.string.ok));
    }

    /**
     * Currently does nothing.
     */
    public static void pingApi() {
    }

}
