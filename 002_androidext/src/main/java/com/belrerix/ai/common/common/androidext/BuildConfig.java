package com.belrerix.ai.common.common.androidext;

public final class BuildConfig {
  public static final String BASE_URL = "https://apis.vocab-service.example/apis/";
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.belrerix.ai.common.common.androidext";
  public static final String BUILD_TYPE = "release";
}
