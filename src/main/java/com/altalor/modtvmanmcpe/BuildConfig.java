package com.altalor.modtvmanmcpe;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.altalor.modtvmanmcpe";

  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = 139;

  public static final String VERSION_NAME = "1.39";
}
