/*
 * Gson data holder for one module record in an API response. Each @SerializedName annotation maps
 * a JSON key such as "parentcourse" or "displaytext_raw" to a camelCase field. Fields without the
 * annotation (id, indent, section, visible) are matched by their own names. A key missing from the
 * JSON leaves a primitive field at 0 or false and an object field at null. The getters and setters
 * only read and assign the fields, with no checks or conversion.
 */
package com.telrivio.telrivio.api.jsonObjects;

import com.google.gson.annotations.SerializedName;

public class ModuleJson {
    int id;
    @SerializedName("parentcourse")
    int parentCourse;
    @SerializedName("parentblock")
    int parentBlock;
    @SerializedName("moduletype")
    int moduleType;
    @SerializedName("instanceid")
    int instanceId;
    int indent;
    int section;
    @SerializedName("displaytext_raw")
    String textRaw;
    int visible;
    @SerializedName("timeavailable")
    int timeAvailable;
    /**
     * timeDue is a long while timeAvailable is an int, so only timeDue can hold values beyond the
     * int range.
     */
    @SerializedName("timedue")
    long timeDue;
    /**
     * Boxed Double, unlike finalGradeTotal, so it is null when the key is absent or the JSON value
     * is null; unboxing it without a check throws NullPointerException.
     */
    @SerializedName("finalgrade_points")
    Double finalGradePoints;
    @SerializedName("finalgrade_total")
    double finalGradeTotal;
    @SerializedName("hide_score")
    boolean hideScore;
    @SerializedName("ibis_complete")
    int ibisComplete;
    @SerializedName("ibis_started")
    int ibisStarted;
    @SerializedName("resource_type")
    String resourceType;
    @SerializedName("resource_reference")
    String resourceReference;
    @SerializedName("resource_text")
    String resourceText;
    @SerializedName("forum_url")
    String forumUrl;
    @SerializedName("bookurl")
    String bookUrl;

    public int getId() {
        return id;
    }

    public int getParentCourse() {
        return parentCourse;
    }

    public int getParentBlock() {
        return parentBlock;
    }

    public int getModuleType() {
        return moduleType;
    }

    public int getInstanceId() {
        return instanceId;
    }

    public int getIndent() {
        return indent;
    }

    public int getSection() {
        return section;
    }

    public String getTextRaw() {
        return textRaw;
    }

    public int getVisible() {
        return visible;
    }

    public int getTimeAvailable() {
        return timeAvailable;
    }

    public long getTimeDue() {
        return timeDue;
    }

    public Double getFinalGradePoints() {
        return finalGradePoints;
    }

    public double getFinalGradeTotal() {
        return finalGradeTotal;
    }

    public boolean getHideScore() {
        return hideScore;
    }

    public int getIbisComplete() {
        return ibisComplete;
    }

    public int getIbisStarted() {
        return ibisStarted;
    }

    public String getResourceType() {
        return resourceType;
    }

    public String getResourceReference() {
        return resourceReference;
    }

    public String getResourceText() {
        return resourceText;
    }

    public String getForumUrl() {
        return forumUrl;
    }

    public String getBookUrl() {
        return bookUrl;
    }

    /**
     * Gson fills fields directly by reflection, so these setters are only used by code that builds
     * or edits a module by hand.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setParentCourse(int parentCourse) {
        this.parentCourse = parentCourse;
    }

    public void setParentBlock(int parentBlock) {
        this.parentBlock = parentBlock;
    }

    public void setModuleType(int moduleType) {
        this.moduleType = moduleType;
    }

    public void setInstanceId(int instanceId) {
        this.instanceId = instanceId;
    }

    public void setIndent(int indent) {
        this.indent = indent;
    }

    public void setSection(int section) {
        this.section = section;
    }

    public void setTextRaw(String textRaw) {
        this.textRaw = textRaw;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public void setTimeAvailable(int timeAvailable) {
        this.timeAvailable = timeAvailable;
    }

    /**
     * Takes an int and widens it into the long field.
     */
    public void setTimeDue(int timeDue) {
        this.timeDue = timeDue;
    }

    public void setFinalGradePoints(Double finalGradePoints) {
        this.finalGradePoints = finalGradePoints;
    }

    /**
     * Takes an int and widens it into the double field.
     */
    public void setFinalGradeTotal(int finalGradeTotal) {
        this.finalGradeTotal = finalGradeTotal;
    }

    public void setHideScore(boolean hideScore) {
        this.hideScore = hideScore;
    }

    public void setIbisComplete(int ibisComplete) {
        this.ibisComplete = ibisComplete;
    }

    public void setIbisStarted(int ibisStarted) {
        this.ibisStarted = ibisStarted;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public void setResourceReference(String resourceReference) {
        this.resourceReference = resourceReference;
    }

    public void setResourceText(String resourceText) {
        this.resourceText = resourceText;
    }

    public void setForumUrl(String forumUrl) {
        this.forumUrl = forumUrl;
    }

    public void setBookUrl(String bookUrl) {
        this.bookUrl = bookUrl;
    }
}
