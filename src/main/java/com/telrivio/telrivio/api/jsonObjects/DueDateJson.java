/*
 * Gson model of one due date, carrying both an assignment pair and an ibis pair of times.
 * getTimeAvailable and getTimeDue choose between the two and scale the chosen value by 1000, while
 * the other getters return the raw fields.
 */
package com.telrivio.telrivio.api.jsonObjects;

import com.google.gson.annotations.SerializedName;

public class DueDateJson {

    @SerializedName("assignment_timeavailable")
    long assignmentTimeAvailable;
    @SerializedName("assignment_timedue")
    long assignmentTimeDue;
    @SerializedName("coursename")
    String courseName;
    @SerializedName("displaytext_raw")
    String displayTextRaw;
    @SerializedName("ibis_timeavailable")
    long ibisTimeAvailable;
    @SerializedName("ibis_timedue")
    long ibisTimeDue;
    int id;
    @SerializedName("moduletype")
    int moduleType;
    @SerializedName("parentblock")
    int parentBlock;
    @SerializedName("parentcourse")
    int parentCourse;
    String role;
    int visible;

    /**
     * Returns the larger of the two available times multiplied by 1000, preferring the assignment
     * value on a tie. Example: assignment 100 and ibis 250 give 250000.
     */
    public long getTimeAvailable() {

        if (assignmentTimeAvailable >= ibisTimeAvailable) {
            return assignmentTimeAvailable * 1000;
        } else {
            return ibisTimeAvailable * 1000;
        }

    }



    /**
     * Uses the assignment due time when it is positive and the ibis one otherwise, multiplied by
     * 1000 as above. Example: assignment 0 and ibis 900 give 900000.
     */
    public long getTimeDue() {

        // A zero or negative assignment time falls back to ibis, and if both are zero the result
        // is 0.
        if (assignmentTimeDue > 0) {

            return assignmentTimeDue * 1000;

        } else {

            return ibisTimeDue * 1000;

        }

    }

    public long getAssignmentTimeAvailable() {
        return assignmentTimeAvailable;
    }

    public long getAssignmentTimeDue() {
        return assignmentTimeDue;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getDisplayTextRaw () {
        return displayTextRaw;
    }

    public long getIbisTimeAvailable() {
        return ibisTimeAvailable;
    }

    public long getIbisTimeDue() {
        return ibisTimeDue;
    }

    public int getId() {
        return id;
    }

    public int getModuleType() {
        return moduleType;
    }

    public int getParentBlock() {
        return parentBlock;
    }

    public int getParentCourse() {
        return parentCourse;
    }

    public String getRole() {
        return role;
    }

    public int getVisible() {
        return visible;
    }
}
