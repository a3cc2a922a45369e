package com.telrivio.telrivio.utils;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.telrivio.telrivio.applications.SLApp;

/**
 * Sends screen views and events to the app's analytics tracker.
 */
public class AnalyticsHelper {

    private static AnalyticsHelper helper;

    private AnalyticsHelper() {
    }

    public static synchronized AnalyticsHelper getHelper() {
        if (helper == null) {
            helper = new AnalyticsHelper();
        }
        return helper;
    }

    public void setScreenName(String screenName) {
        Tracker tracker = SLApp.getSLApp().getDefaultTracker();
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public void sendEvent(String category, String action) {
        SLApp.getSLApp().getDefaultTracker().send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .build());
    }
}
