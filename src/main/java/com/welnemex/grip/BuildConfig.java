package com.welnemex.grip;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "org.heartcu.grip";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "productionHeartcu";
  public static final int VERSION_CODE = 437;
  public static final String VERSION_NAME = "2.38.437";
  // Field from the product flavor: environment
  public static final String FLAVOR_environment = "production";
  // Field from the product flavor: institution
  public static final String FLAVOR_institution = "heartcu";
}
