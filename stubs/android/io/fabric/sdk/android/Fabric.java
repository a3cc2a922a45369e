/*
 * Stand-in for Fabric, the kit loader of the Crashlytics crash reporter, which no package registry
 * here serves. It only remembers that the app started its kits.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private static Fabric singleton;

    private final Object[] kits;

    private Fabric(Object[] kits) {
        this.kits = kits;
    }

    public static synchronized Fabric with(Context context, Object... kits) {
        singleton = new Fabric(kits);
        return singleton;
    }

    public static synchronized boolean isInitialized() {
        return singleton != null;
    }
}
