/*
 * Application subclass that sets up multidex, crash reporting and an analytics tracker, and keeps
 * a static reference to itself. attachBaseContext installs MultiDex before onCreate runs. onCreate
 * starts Fabric with Crashlytics, stores the instance, then tags crash reports with the device
 * name, user profile and domain.
 */
package com.telrivio.telrivio.applications;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.telrivio.telrivio.models.UserProfile;
import com.telrivio.telrivio.utils.CrashlyticsHelper;

import io.fabric.sdk.android.Fabric;

public class SLApp extends MultiDexApplication {

    private static SLApp slApp;
    private Tracker tracker;

    /**
     * Creates the tracker lazily on the first call; synchronized so concurrent callers share a
     * single instance.
     */
    public synchronized Tracker getDefaultTracker() {
        if (tracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            // To enable debug logging use: adb shell setprop log.tag.GAv4 DEBUG
            tracker = analytics.newTracker("UA-XXXXXXXX-X");
        } return tracker;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Starts Crashlytics ahead of the helper calls below that tag its reports.
        Fabric.with(this, new Crashlytics());
        slApp = this;
        CrashlyticsHelper.getHelper().setCrashlyticsDeviceName(this);
        CrashlyticsHelper.getHelper().setCrashlyticsUserWithProfile();
        CrashlyticsHelper.getHelper().setCrashlyticsDomain(UserProfile.getInstance().getDomain());
    }

    /**
     * Returns null until onCreate has run.
     */
    public static SLApp getSLApp() {
        return slApp;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
