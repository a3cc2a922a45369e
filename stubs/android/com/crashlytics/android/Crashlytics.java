/*
 * Stand-in for the Crashlytics crash-report kit, which no package registry here serves. It holds
 * only the members the app calls and keeps the custom keys and user identifier the app records, so
 * that they can be read back. The user name and email are dropped. Nothing is reported anywhere.
 */
package com.crashlytics.android;

import java.util.HashMap;
import java.util.Map;

public class Crashlytics {

    private static final Map<String, Object> keys = new HashMap<>();
    private static String userIdentifier;

    public static synchronized void setString(String key, String value) {
        keys.put(key, value);
    }

    public static synchronized void setInt(String key, int value) {
        keys.put(key, value);
    }

    public static synchronized void setUserName(String name) {
    }

    public static synchronized void setUserEmail(String email) {
    }

    public static synchronized void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
    }

    /**
     * The custom keys recorded so far, as a report would carry them.
     */
    public static synchronized Map<String, Object> getKeys() {
        return new HashMap<>(keys);
    }

    public static synchronized String getUserIdentifier() {
        return userIdentifier;
    }
}
