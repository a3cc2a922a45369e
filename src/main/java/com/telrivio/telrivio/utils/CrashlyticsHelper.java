package com.telrivio.telrivio.utils;

import android.content.Context;
import android.provider.Settings;

import com.crashlytics.android.Crashlytics;
import com.telrivio.telrivio.models.UserProfile;

/**
 * Helper class for Crashlytics
 */
public class CrashlyticsHelper {
    /**
     * Fragments
     */
    public static final String COURSE_ALL_SECTION_FRAGMENT = "Course All Section Fragment";
    public static final String COURSE_RESOURCE_SECTION_FRAGMENT = "Course Resource Section Fragment";
    public static final String COURSE_GRADES_SECTION_FRAGMENT = "Course Grades Section Fragment";
    public static final String COURSE_ACTIVITIES_SECTION_FRAGMENT = "Course Activities Section Fragment";
    public static final String PAST_COURSES_FRAGMENT = "Past Courses Fragment";
    public static final String CURRENT_COURSES_FRAGMENT = "Current Courses Fragment";
    public static final String LOGIN_INTRO_FRAGMENT = "Login Intro Fragment";
    public static final String LOGIN_FRAGMENT = "Login Fragment";
    public static final String DOMAIN_SELECTION_FRAGMENT = "Domain Selection Fragment";
    public static final String REMINDERS_CUSTOM_FRAGMENT ="Reminders Custom Fragment";
    public static final String REMINDERS_PRESET_FRAGMENT ="Reminders Preset Fragment";
    public static final String REMINDERS_APPLY_FRAGMENT ="Reminders Apply Fragment";

    /**
     * Activities
     */
    public static final String ALL_COURSES_ACTIVITY = "All Courses Activity";
    public static final String COURSE_ACTIVITY = "Course Activity";
    public static final String LOGIN_ACTIVITY = "Login Activity";
    public static final String MOBILE_HOMEWORK_ACTIVITY = "Mobile Homework Activity";
    public static final String LAUNCH_ACTIVITY = "Launch Activity";
    public static final String CALENDAR_SYNC_ACTIVITY = "Calendar Sync Activity";
    public static final String REMINDERS_ACTIVITY = "Reminders Activity";

    /**
     * Crashlytics custom keys
     */
    public static final String CRASHLYTICS_CURRENT_DETAIL_VIEW = "CURRENTDETAILVIEW";
    public static final String CRASHLYTICS_LASTENDPOINTCALLED = "LASTENDPOINTCALLED";
    public static final String CRASHLYTICS_USER_ID = "USERID";
    public static final String CRASHLYTICS_USERNAME = "USERNAME";
    public static final String CRASHLYTICS_USER_EMAIL = "USEREMAIL";
    public static final String CRASHLYTICS_DEVICE_NAME = "DEVICENAME";
    public static final String CRASHLYTICS_DOMAIN_NAME = "DOMAINNAME";

    public static final String CRASHLYTICS_CANADA_LABEL = "Canada";
    public static final String CRASHLYTICS_HIGHER_ED_LABEL = "Higher Ed";
    public static final String CRASHLYTICS_HIGH_SCHOOL_LABEL = "High School";
    public static final String CRASHLYTICS_UNKNOWN_LABEL = "Unknown";

    /**
     * Singleton instance
     */
    private static CrashlyticsHelper helper;

    /**
     * A text string to use for the Crashlytics User Identifier
     */
    public static final String SLID_PREFACE = "SLID: ";

    public static final String NOT_YET_SET = "Not yet set";

    /**
     * Singleton for Crashlytics
     */
    private CrashlyticsHelper() {
        helper = this;
    }

    /**
     * Returns the one shared instance, creating it on the first call.
     */
    public static CrashlyticsHelper getHelper() {
        if (helper == null) {
            helper = new CrashlyticsHelper();
        }
        return helper;
    }

    /**
     * Set the user account details from the stored UserProfile to the Crashlytics User object
     */
    public void setCrashlyticsUserWithProfile() {
        // Every key is written on each call, with NOT_YET_SET standing in for a null or empty
        // value, so no field keeps an earlier user's value.
        UserProfile userProfile = UserProfile.getInstance();
        if (userProfile.getUsername() != null && !userProfile.getUsername().isEmpty()) {
            Crashlytics.setUserName(userProfile.getUsername());
            Crashlytics.setString(CRASHLYTICS_USERNAME, userProfile.getUsername());
        } else {
            Crashlytics.setUserName(NOT_YET_SET);
            Crashlytics.setString(CRASHLYTICS_USERNAME, NOT_YET_SET);
        }
        if (userProfile.getEmail() != null && !userProfile.getEmail().isEmpty()) {
            Crashlytics.setUserEmail(userProfile.getEmail());
            Crashlytics.setString(CRASHLYTICS_USER_EMAIL, userProfile.getEmail());
        } else {
            Crashlytics.setUserEmail(NOT_YET_SET);
            Crashlytics.setString(CRASHLYTICS_USER_EMAIL, NOT_YET_SET);
        }
        // An id of 0 counts as unset. USERID is written as an int when set but as a string when
        // unset, so its type in reports varies.
        if (userProfile.getId() != 0) {
            // For example, id 42 gives the identifier "SLID: 42".
            Crashlytics.setUserIdentifier(SLID_PREFACE + userProfile.getId());
            Crashlytics.setInt(CRASHLYTICS_USER_ID, userProfile.getId());
        } else {
            Crashlytics.setUserIdentifier(NOT_YET_SET);
            Crashlytics.setString(CRASHLYTICS_USER_ID, NOT_YET_SET);
        }
    }

    /**
     * Set the Crashlytics state to present the specific user details
     *
     * @param username The username of the current UserProfile
     * @param email    The email address of the current UserProfile
     * @param id       The Sapling Learning Identifier (SLID), or userId, of the current UserProfile
     */
    public void setCrashlyticsUser(String username, String email, String id) {
        // Values are passed through unchecked, unlike setCrashlyticsUserWithProfile, and USERID is
        // always written as a string here.
        Crashlytics.setUserName(username);
        Crashlytics.setUserEmail(email);
        Crashlytics.setUserIdentifier(SLID_PREFACE + id);
        Crashlytics.setString(CRASHLYTICS_USERNAME, username);
        Crashlytics.setString(CRASHLYTICS_USER_ID, id);
        Crashlytics.setString(CRASHLYTICS_USER_EMAIL, email);
    }

    /**
     * Record the current screen in the Crashlytics state
     *
     * @param screenLabel The current screen, or last screen, view by the user
     */
    public void setCrashlyticsScreen(String screenLabel) {
        Crashlytics.setString(CRASHLYTICS_CURRENT_DETAIL_VIEW, screenLabel);
    }

    /**
     * Only the last endpoint called is saved into Crashlytics for reference
     *
     * @param endpointUrl The fully formed URL for the request
     */
    public void setCrashlyticsEndpoint(String endpointUrl) {
        // Each call overwrites the previous value, so a report shows only the most recent request.
        Crashlytics.setString(CRASHLYTICS_LASTENDPOINTCALLED, endpointUrl);
    }

    /**
     * Record the user's domain as a readable label
     *
     * @param domainNumber The numeric domain
     */
    public void setCrashlyticsDomain(int domainNumber) {
        String domain;
        // Only 1, 2 and 3 have labels; 0, negatives and any other value record "Unknown".
        switch (domainNumber) {
            case 1:
                domain = CRASHLYTICS_HIGHER_ED_LABEL;
                break;
            case 2:
                domain = CRASHLYTICS_CANADA_LABEL;
                break;
            case 3:
                domain = CRASHLYTICS_HIGH_SCHOOL_LABEL;
                break;
            default:
                domain = CRASHLYTICS_UNKNOWN_LABEL;
                break;

        }
        Crashlytics.setString(CRASHLYTICS_DOMAIN_NAME, domain);
    }

    /**
     * Record the device's Android ID
     *
     * @param context The Application Context
     */
    public void setCrashlyticsDeviceName(Context context) {
        // The key is named DEVICENAME, but it holds the Android ID, not a readable device name.
        String uniqueDeviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        Crashlytics.setString(CRASHLYTICS_DEVICE_NAME, uniqueDeviceId);
    }
}
