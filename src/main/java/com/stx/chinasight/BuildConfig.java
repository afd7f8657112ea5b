package com.stx.chinasight;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.stx.chinasight";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "eoemark";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "1.3";
}
