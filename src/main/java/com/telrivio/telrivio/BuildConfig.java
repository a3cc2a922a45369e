package com.telrivio.telrivio;

/**
 * Auto-generated file.
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.telrivio.telrivio";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 100;
  public static final String VERSION_NAME = "1.0";
  // Fields from build type: release
  public static final String CA_BASE = "https://canode.coursesite.example";
  public static final String CA_MOODLE_BASE = "http://www.ca.coursesite.example";
  public static final String GOOGLE_ANALYTICS_ID = "YOUR_GOOGLE_ANALYTICS_ID";
  public static final String HE_BASE = "https://henode.coursesite.example";
  public static final String HE_MOODLE_BASE = "http://www.coursesite.example";
  public static final String HS_BASE = "https://hsnode.coursesite.example";
  public static final String HS_MOODLE_BASE = "http://hs.coursesite.example";
}
