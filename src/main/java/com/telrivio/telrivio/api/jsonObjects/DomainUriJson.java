/*
 * Holds the domain URI response that getDomainUris stores in UserProfile; the nested object pairs
 * each short key with a matching resource string.
 */
package com.telrivio.telrivio.api.jsonObjects;

import java.util.HashMap;
import java.util.Map;

/**
 * Json object for Domain Uris
 */
public class DomainUriJson {

    public DomainUri domainUri;

    public Map<String, Object> additionalProperties = new HashMap<>();

    public class DomainUri {

        public String ca;
        public String caResource;
        public String dev;
        public String devResource;
        public String he;
        public String heResource;
        public String hs;
        public String hsResource;
        public Map<String, Object> additionalProperties = new HashMap<>();

    }
}
