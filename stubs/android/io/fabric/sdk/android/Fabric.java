/*
 * Stand-in for Fabric, the kit loader of the Crashlytics crash reporter, which no package registry
 * here serves. Starting it does nothing: the Crashlytics stand-in keeps what the app records.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private Fabric() {
    }

    public static Fabric with(Context context, Object... kits) {
        return new Fabric();
    }
}
