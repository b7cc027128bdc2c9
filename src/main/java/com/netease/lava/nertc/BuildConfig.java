package com.netease.lava.nertc;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.netease.lava.nertc";
  public static final String BUILD_TYPE = "release";
  public static final String BUILD_HOST = "builder@ci.example";
  public static final String BUILD_TIME = "Sat Sep 2 20:56:53 2023";
  public static final String GIT_BRANCH = "HEAD";
  public static final String GIT_REVISION = "3e743fa49a";
  public static final String SUBMODULE_LAVA_REVISION = "rev_unknown";
  public static final int VERSION_CODE = 2600;
  public static final String VERSION_NAME = "5.4.8";
}
