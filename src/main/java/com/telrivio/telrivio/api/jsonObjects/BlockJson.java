/*
 * Gson model of one course block, parsed from the topics array of CourseBlocksJson. Snake_case
 * keys are mapped by SerializedName and the remaining fields by their own names. Gson fills the
 * fields directly, so the setters play no part in parsing.
 */
package com.telrivio.telrivio.api.jsonObjects;

import com.google.gson.annotations.SerializedName;

public class BlockJson {

    int id;
    int section;
    int visible;
    String role;
    @SerializedName("text_raw")
    String textRaw;
    @SerializedName("text_stripped")
    String textStripped;

    /**
     * The JSON key is the lowercase detailendpoint, with no underscore.
     */
    @SerializedName("detailendpoint")
    String detailEndpoint;

    public int getId() {
        return id;
    }

    public int getSection() {
        return section;
    }

    public int getVisible() {
        return visible;
    }

    public String getTextRaw() {
        return textRaw;
    }

    public String getTextStripped() {
        return textStripped;
    }

    public String getRole() {
        return role;
    }

    public String getDetailEndpoint() {
        return detailEndpoint;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSection(int section) {
        this.section = section;
    }

    public void setTextRaw(String textRaw) {
        this.textRaw = textRaw;
    }

    public void setTextStripped(String textStripped) {
        this.textStripped = textStripped;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setDetailEndpoint(String detailEndpoint) {
        this.detailEndpoint = detailEndpoint;
    }
}
