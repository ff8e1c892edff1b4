package com.fenlalio.news;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fenlalio.news";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "fenlalio";
  public static final int VERSION_CODE = 148;
  public static final String VERSION_NAME = "3.8.4";
}
