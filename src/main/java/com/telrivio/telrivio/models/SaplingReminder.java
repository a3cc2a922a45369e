/*
 * Holds the settings for one reminder: a method string, a minute count, a unit string and two
 * selection numbers. Each value can be read and replaced through its getter and setter.
 */
package com.telrivio.telrivio.models;

/**
 * Sapling Reminder item.
 *
 * This stores the information that will be used
 * in setting up a reminder and/or a notification.
 */
public class SaplingReminder {

    private String method;
    private int minutes;

    private String unitOfMeasurement;
    private int customSelection;
    private int presetSelection;

    /**
     * The constructor takes presetSelection before customSelection, the reverse of the field
     * order, so callers must pass the arguments in that order.
     */
    public SaplingReminder(String method,
                           int minutes,
                           String unitOfMeasurement,
                           int presetSelection,
                           int customSelection) {
        this.method = method;
        this.minutes = minutes;
        this.unitOfMeasurement = unitOfMeasurement;
        this.customSelection = customSelection;
        this.presetSelection = presetSelection;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setUnitOfMeasurement(String unitOfMeasurement) {
        this.unitOfMeasurement = unitOfMeasurement;
    }

    public String getUnitOfMeasurement() {
        return unitOfMeasurement;
    }

    public int getMinutes() {
        return minutes;
    }

    /**
     * The setters change one field each and do nothing to keep minutes and unitOfMeasurement
     * consistent with each other.
     */
    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public int getCustomSelection() {
        return customSelection;
    }

    public void setCustomSelection(int customSelection) {
        this.customSelection = customSelection;
    }

    public int getPresetSelection() {
        return presetSelection;
    }

    public void setPresetSelection(int presetSelection) {
        this.presetSelection = presetSelection;
    }

}
