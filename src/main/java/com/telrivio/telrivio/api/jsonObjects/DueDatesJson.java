/*
 * Gson wrapper for the duedates array that AllDueDatesEvent carries.
 */
package com.telrivio.telrivio.api.jsonObjects;

import com.google.gson.annotations.SerializedName;

public class DueDatesJson {

    @SerializedName("duedates")
    public DueDateJson[] dueDates;
}
