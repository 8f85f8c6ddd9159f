package com.cynoNex.XXYunGuan;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.cynoNex.XXYunGuan";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "2.1.6";
  public static final int VERSION_CODE = 20016;
  public static final boolean LOG_DEBUG = DEBUG;
  public static final String versionDateTime = "2022-11-21";
}
