/*
 * Keeps one process-wide holder for calendar sync state: the chosen calendar and account name, the
 * GET_ACCOUNTS permission history, the due-date to event map and the reminder settings. Most
 * persisted values follow one pattern. A setter writes both to the SharedPreferences file
 * "slapp_user_file" and to a field, and the getter reloads from that file only while the field
 * still holds its empty value (null, empty, false or 0). Due dates, current events and the
 * credential live only in memory. Integers are stored as doubles and cast back with (int) on
 * reading.
 */
package com.telrivio.telrivio.models;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.services.calendar.model.Event;
import com.telrivio.telrivio.api.jsonObjects.DueDatesJson;
import com.telrivio.telrivio.applications.SLApp;
import com.telrivio.telrivio.utils.SharedPreferencesHelper;

import java.util.HashMap;
import java.util.List;

public class UserCalendar {

    private static UserCalendar userCalendar;
    private String calendarUserName;
    private String saplingCalendarID;
    private boolean hasPromptedForReminders;

    private int getAccountsPermissionState;
    private GoogleAccountCredential credential;

    private DueDatesJson dueDatesJson;
    private List<Event> currentCalendarEvents;

    HashMap<String, String> masterCalenderDueDatesEventsMap;


    private SaplingReminder saplingReminder;

    /**
     * Private, so instances come only from getUserCalendar, which creates the single instance
     * lazily on its first call.
     */
    private UserCalendar() {
        userCalendar = this;
    }

    public static UserCalendar getUserCalendar() {
        if (userCalendar == null) {
            userCalendar = new UserCalendar();
        }
        return userCalendar;
    }

    /**
     * Drops only the in-memory due dates and the cached event map. The map saved in
     * SharedPreferences stays, so the next getMasterCalenderDueDatesEventsMap call reloads it, and
     * the calendar name, calendar ID, reminder settings, events and credential are all kept.
     */
    public void clearOnLogOut() {
        dueDatesJson = null;
        masterCalenderDueDatesEventsMap = null;
    }

    /**
     * A null or empty cached name is read again from SharedPreferences on every call; only a
     * non-empty value stays cached.
     */
    public String getCalendarUserName() {
        if (calendarUserName == null || calendarUserName.isEmpty()) {
            calendarUserName = SharedPreferencesHelper.getString("slapp_user_file", "calendar_user_name");
        }
        return calendarUserName;
    }

    public void setCalendarUserName(String calendarUserName) {
        SharedPreferencesHelper.addString("slapp_user_file", "calendar_user_name", calendarUserName);
        this.calendarUserName = calendarUserName;
    }

    /**
     * Joins the profile username with its integer domain, so username "abc" with domain 2 gives
     * "abc2".
     */
    public String getUserLoginId() {
        return UserProfile.getInstance().getUsername() + UserProfile.getInstance().getDomain();
    }

    public String getSaplingCalendarID() {
        if (saplingCalendarID == null || saplingCalendarID.isEmpty()) {
            saplingCalendarID = SharedPreferencesHelper.getString("slapp_user_file", "sapling_calendar_id");
        }
        return saplingCalendarID;
    }

    public void setSaplingCalendarID(String saplingCalendarID) {
        SharedPreferencesHelper.addString("slapp_user_file", "sapling_calendar_id", saplingCalendarID);
        this.saplingCalendarID = saplingCalendarID;
    }

    public void setHasPromptedForReminders(boolean hasPromptedForReminders) {
        SharedPreferencesHelper.addBoolean("slapp_user_file", "reminder_prompt", hasPromptedForReminders);
        this.hasPromptedForReminders = hasPromptedForReminders;
    }

    /**
     * Only a false field triggers a reload, so once the value is true it is served from memory
     * until setHasPromptedForReminders(false) is called.
     */
    public boolean getHasPromptedForReminders() {
        if (!hasPromptedForReminders) {
            hasPromptedForReminders = SharedPreferencesHelper.getBoolean("slapp_user_file", "reminder_prompt");
        }
        return hasPromptedForReminders;
    }

    /**
     * Loads the stored state while the field is 0, then reconciles it with the live GET_ACCOUNTS
     * permission and saves any change through setGetAccountsPermissionState.
     */
    public int getGetAccountsPermissionState() {
        if (getAccountsPermissionState == 0) {
            getAccountsPermissionState = (int) SharedPreferencesHelper.getDouble("slapp_user_file", "calendar_sync_write_selection");
        }
        boolean hasPermission = false;
        if (ContextCompat.checkSelfPermission(SLApp.getSLApp(), Manifest.permission.GET_ACCOUNTS)
                == PackageManager.PERMISSION_GRANTED) {
            hasPermission = true;
        }
        // 1 = granted, 3 = revoked since last granted
        switch (getAccountsPermissionState) {
            // For example, a stored state of 1 with the permission now denied becomes 3, which is
            // saved and returned.
            case 1:
                if (!hasPermission) {
                    setGetAccountsPermissionState(3);
                }
                break;
            // Any state other than 1, including 0 (never recorded) and 3, becomes 1 once the
            // permission is held. Without the permission it is returned unchanged, so 0 stays 0.
            default:
                if (hasPermission) {
                    setGetAccountsPermissionState(1);
                }
                break;
        }
        return getAccountsPermissionState;
    }

    public void setGetAccountsPermissionState(int getAccountsPermissionState) {
        SharedPreferencesHelper.addDouble("slapp_user_file", "calendar_sync_write_selection", getAccountsPermissionState);
        this.getAccountsPermissionState = getAccountsPermissionState;
    }

    public DueDatesJson getDueDatesJson() {
        return dueDatesJson;
    }

    public void setDueDatesJson(DueDatesJson dueDatesJson) {
        this.dueDatesJson = dueDatesJson;
    }

    public List<Event> getCurrentCalendarEvents() {
        return currentCalendarEvents;
    }

    public void setCurrentCalendarEvents(List<Event> currentCalendarEvents) {
        this.currentCalendarEvents = currentCalendarEvents;
    }

    /**
     * An empty cached map counts as not loaded, so an empty map is read again from
     * SharedPreferences on each call.
     */
    public HashMap<String, String> getMasterCalenderDueDatesEventsMap() {
        if (masterCalenderDueDatesEventsMap == null || masterCalenderDueDatesEventsMap.isEmpty()) {
            masterCalenderDueDatesEventsMap = SharedPreferencesHelper.getHashMap("slapp_user_file", "calendar_master_due_dates_events_list");
        }
        return masterCalenderDueDatesEventsMap;
    }

    public void setMasterCalenderDueDatesEventsMap(HashMap<String, String> masterCalenderDueDatesEventsMap) {
        SharedPreferencesHelper.addHashMap("slapp_user_file", "calendar_master_due_dates_events_list", masterCalenderDueDatesEventsMap);
        this.masterCalenderDueDatesEventsMap = masterCalenderDueDatesEventsMap;
    }

    /**
     * When the cache is null or empty, the stored map is loaded first so that clear() runs on a
     * map object. The emptied map is then written back, which empties the stored copy as well.
     */
    public void clearMasterCalendarDueDatesEventsMap() {
        if (masterCalenderDueDatesEventsMap == null || masterCalenderDueDatesEventsMap.isEmpty()) {
            masterCalenderDueDatesEventsMap = SharedPreferencesHelper.getHashMap("slapp_user_file", "calendar_master_due_dates_events_list");
        }
        masterCalenderDueDatesEventsMap.clear();
        setMasterCalenderDueDatesEventsMap(masterCalenderDueDatesEventsMap);
    }

    /**
     * Built once from five stored values and then cached. The setters below update both this
     * object and SharedPreferences, so the stored values are not read again.
     */
    public SaplingReminder getSaplingReminder() {
        if (saplingReminder == null) {
            String method = SharedPreferencesHelper.getString("slapp_user_file", "reminder_method");
            int minutes = (int) SharedPreferencesHelper.getDouble("slapp_user_file", "reminder_minutes");
            String units = SharedPreferencesHelper.getString("slapp_user_file", "reminder_units");
            int customSelection = (int) SharedPreferencesHelper.getDouble("slapp_user_file", "reminder_custom_selection");
            int presetSelection = (int) SharedPreferencesHelper.getDouble("slapp_user_file", "reminder_preset_selection");
            // With no stored method, the reminder falls back to an empty method and 1440 minutes
            // (24 hours), replacing whatever minutes value was read. Units and both selections
            // still come from storage.
            if (method.isEmpty()) {
                method = "";
                minutes = 1440;
            }
            saplingReminder = new SaplingReminder(method, minutes, units, presetSelection, customSelection);
        }
        return saplingReminder;
    }

    /**
     * Loads the reminder first so there is an object to update. Only method, minutes and units
     * change; the preset and custom selections are left as they were.
     */
    public void setSaplingReminder(String method, int minutes, String unitOfMeasurement) {
        if (this.saplingReminder == null) {
            getSaplingReminder();
        }
        SharedPreferencesHelper.addString("slapp_user_file", "reminder_method", method);
        SharedPreferencesHelper.addDouble("slapp_user_file", "reminder_minutes", minutes);
        SharedPreferencesHelper.addString("slapp_user_file", "reminder_units", unitOfMeasurement);
        this.saplingReminder.setMethod(method);
        this.saplingReminder.setMinutes(minutes);
        this.saplingReminder.setUnitOfMeasurement(unitOfMeasurement);
    }

    public void setSaplingReminderPreset(int presetSelection) {
        if (this.saplingReminder == null) {
            getSaplingReminder();
        }
        SharedPreferencesHelper.addDouble("slapp_user_file", "reminder_preset_selection", presetSelection);
        this.saplingReminder.setPresetSelection(presetSelection);
    }

    /**
     * A preset of 0 is treated as unset: the stored value is read again and passed through
     * setSaplingReminderPreset, which also saves it again, so a stored 0 still returns 0.
     */
    public int getSaplingReminderPreset() {
        if (this.saplingReminder == null) {
            getSaplingReminder();
        }
        if (this.saplingReminder.getPresetSelection() == 0) {
            setSaplingReminderPreset((int) SharedPreferencesHelper.getDouble("slapp_user_file", "reminder_preset_selection"));
        }
        return this.saplingReminder.getPresetSelection();
    }

    public GoogleAccountCredential getCredential() {
        return credential;
    }

    public void setCredential(GoogleAccountCredential credential) {
        this.credential = credential;
    }
}
