package com.telrivio.telrivio.utils;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

import com.telrivio.telrivio.applications.SLApp;

public class AccessibilityHelper {

    /**
     * True while a screen reader (touch exploration) is on.
     */
    public static boolean isAccessibilityOn() {
        AccessibilityManager manager = (AccessibilityManager) SLApp.getSLApp().getSystemService(Context.ACCESSIBILITY_SERVICE);
        return manager != null && manager.isEnabled() && manager.isTouchExplorationEnabled();
    }
}
