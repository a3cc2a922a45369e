/*
 * Gson model of one course as found in CurrentCoursesJson and CoursesByStartYearJson, including
 * its nested ModuleJson array. Gson sets the fields by reflection, so the keys named in
 * SerializedName and the plain field names must match the JSON exactly. Unknown keys are skipped,
 * and missing ones leave 0 or null.
 */
package com.telrivio.telrivio.api.jsonObjects;

import com.google.gson.annotations.SerializedName;

public class CourseJson {

    int id;
    /**
     * startDate and endDate are ints while nextAssignmentDue is a long, so large values parse for
     * the due field, but the date fields must fit in an int for parsing to succeed.
     */
    @SerializedName("startdate")
    int startDate;
    @SerializedName("enddate")
    int endDate;
    int visible;
    int section;
    @SerializedName("numassignmentsdue")
    int numAssignmentsDue;
    @SerializedName("nextassignmentdue")
    long nextAssignmentDue;
    @SerializedName("fullname")
    String fullName;
    String role;
    String subject;
    @SerializedName("displayname")
    String displayName;
    String institution;
    @SerializedName("detailendpoint")
    String detailEndpoint;
    @SerializedName("text_raw")
    String textRaw;
    @SerializedName("text_stripped")
    String textStripped;
    /**
     * Has no SerializedName, so the JSON key must be modules; the field stays null when the key is
     * absent.
     */
    ModuleJson[] modules;

    public int getId() {
        return id;
    }

    public int getStartDate() {
        return startDate;
    }

    public int getEndDate() {
        return endDate;
    }

    public int getVisible() {
        return visible;
    }

    public int getSection() {
        return section;
    }

    public int getNumAssignmentsDue() {
        return numAssignmentsDue;
    }

    public long getNextAssignmentDue() {
        return nextAssignmentDue;
    }

    public String getFullName() {
        return fullName;
    }

    public String getRole() {
        return role;
    }

    public String getSubject() {
        return subject;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getInstitution() {
        return institution;
    }

    public String getDetailEndpoint() {
        return detailEndpoint;
    }

    public String getTextRaw() {
        return textRaw;
    }

    public String getTextStripped() {
        return textStripped;
    }

    public ModuleJson[] getModules() {
        return modules;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStartDate(int date) {
        this.startDate = date;
    }

    public void setEndDate(int date) {
        this.endDate = date;
    }

    public void setVisible(int vis) {
        this.visible = vis;
    }

    public void setSection(int section) {
        this.section = section;
    }

    public void setNumAssignmentsDue(int qty) {
        this.numAssignmentsDue = qty;
    }

    /**
     * Takes an int and widens it, so through this setter the stored value cannot go beyond the int
     * range, even though the long field and its parsing allow more.
     */
    public void setNextAssignmentDue(int assignment) {
        this.nextAssignmentDue = assignment;
    }

    public void setFullName(String name) {
        this.fullName = name;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setDisplayName(String name) {
        this.displayName = name;
    }

    public void setInstitution(String institution) {
        this.institution = institution;
    }

    public void setDetailEndpoint(String endPoint) {
        this.detailEndpoint = endPoint;
    }

    public void setTextRaw(String text) {
        this.textRaw = text;
    }

    public void setTextStripped(String text) {
        this.textStripped = text;
    }

    public void setModules(ModuleJson[] modules) {
        this.modules = modules;
    }
}
