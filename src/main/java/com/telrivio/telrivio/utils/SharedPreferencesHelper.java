/*
 * Wraps the app's private SharedPreferences files in one-call static helpers that take a file name
 * and a key. Each write opens an editor and commits synchronously. Each read supplies its own
 * default when the key is absent. Doubles are kept as long bit patterns and string maps as JSON
 * text, so a value has to be read with the getter that matches the setter that wrote it.
 */
package com.telrivio.telrivio.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.telrivio.telrivio.applications.SLApp;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * A class to provide centralized access to the shared preferences
 */
public class SharedPreferencesHelper {
    public static void addString(String preference, String key, String val) {
        // commit blocks until the value is written, and its success flag is discarded here.
        SLApp.getSLApp().getSharedPreferences(preference, Context.MODE_PRIVATE).edit().putString(key, val).commit();
    }

    public static void addBoolean(String preference, String key, boolean val) {
        SLApp.getSLApp().getSharedPreferences(preference, Context.MODE_PRIVATE).edit().putBoolean(key, val).commit();
    }

    public static String getString(String preference, String key) {
        // An absent key reads as an empty string.
        return SLApp.getSLApp().getSharedPreferences(preference, Context.MODE_PRIVATE).getString(key, "");
    }

    public static boolean getBoolean(String preference, String key) {
        return SLApp.getSLApp().getSharedPreferences(preference, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static boolean getBooleanDefaultTrue(String preference, String key) {
        // Same lookup as getBoolean, but an absent key reads as true.
        return SLApp.getSLApp().getSharedPreferences(preference, Context.MODE_PRIVATE).getBoolean(key, true);
    }

    public static void clearSharedPreferences(String preference) {
        // Removes every key in the named file, including ones not written through this class.
        SLApp.getSLApp().getSharedPreferences(preference, Context.MODE_PRIVATE).edit().clear().commit();
    }

    // doubles are stored as their raw long bits
    public static void addDouble(String preference, String key, double val) {
        // Storing the raw bits keeps the exact double, which storing it as a float would round.
        // Example: 0.1 written here reads back as exactly 0.1.
        SLApp.getSLApp().getSharedPreferences(preference, Context.MODE_PRIVATE).edit().putLong(key, Double.doubleToRawLongBits(val)).commit();
    }

    public static double getDouble(String preference, String key) {
        // An absent key defaults to the bits of 0.0, which decode back to 0.0.
        return Double.longBitsToDouble(SLApp.getSLApp().getSharedPreferences(preference, Context.MODE_PRIVATE)
                .getLong(key, Double.doubleToLongBits(0.0)));
    }

    public static void addHashMap(String preference, String key, HashMap<String, String> inputMap) {
        // Each map entry becomes a JSON property, and the resulting text replaces any earlier
        // value at this key.
        JSONObject jsonObject = new JSONObject(inputMap);
        String jsonString = JSONObjectInstrumentation.toString(jsonObject);
        SLApp.getSLApp().getSharedPreferences(preference, Context.MODE_PRIVATE).edit().putString(key, jsonString).commit();
    }

    public static HashMap<String, String> getHashMap(String preference, String key) {
        HashMap<String,String> outputMap = new HashMap<String,String>();
        SharedPreferences sharedPref = SLApp.getSLApp().getSharedPreferences(preference, Context.MODE_PRIVATE);
        String jsonString = sharedPref.getString(key, "");
        // An absent key or empty text skips parsing and yields an empty map.
        if (!jsonString.isEmpty()) {
            try {
                JSONObject jsonObject = JSONObjectInstrumentation.init(jsonString);
                Iterator<String> keysItr = jsonObject.keys();
                while (keysItr.hasNext()) {
                    String mapKey = keysItr.next();
                    // getString turns non-string JSON values into text, so every value comes back
                    // as a String.
                    String value = jsonObject.getString(mapKey);
                    outputMap.put(mapKey, value);
                }
            } catch (Exception e){
                // On a parse error the map is returned with whatever entries were copied before
                // the failure, possibly none.
                e.printStackTrace();
            }
        }
        return outputMap;
    }
 }
