/*
 * Maps a session JSON response onto fields through Gson's SerializedName keys: a ttl number, two
 * cookie name and value pairs, and a session URI, all exposed read-only through getters.
 */
package com.telrivio.telrivio.models;

import com.google.gson.annotations.SerializedName;

public class Session {

    @SerializedName("ttl")
    int ttl;

    @SerializedName("resource_cookie_value")
    String resourceCookieValue;

    @SerializedName("resource_cookie_name")
    String resourceCookieName;

    @SerializedName("falcon_cookie_value")
    String falconCookieValue;

    @SerializedName("falcon_cookie_name")
    String falconCookieName;

    @SerializedName("session_uri")
    String sessionUri;

    /**
     * Gson uses this no-argument constructor to create the object before it sets the fields by
     * reflection.
     */
    public Session() {
        // No-args constructor.
    }

    public int getTtl() {
        return ttl;
    }

    public String getResourceCookieValue() {
        return resourceCookieValue;
    }

    public String getFalconCookieValue() {
        return falconCookieValue;
    }

    public String getSessionUri() {
        return sessionUri;
    }

    public String getResourceCookieName() {
        return resourceCookieName;
    }
    public String getFalconCookieName() {
        return falconCookieName;
    }
}
