package com.velroto.repo;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.velroto.repo";
  public static final String BUILD_TYPE = "release";
  // Field from the project(s)
  public static final String BASE_URL = "https://app-host.example/api/v1/";
  // Field from the project(s)
  public static final String BASE_URL_V2 = "https://app-host.example/api/v2/";
  // Field from the project(s)
  public static final String BASE_URL_V3 = "https://app-host.example/api/v3/";
  // Field from the project(s)
  public static final String DEV_BASE_URL = "https://dev.app-host.example/";
  // Field from the project(s)
  public static final String PROD_BASE_URL = "https://app-host.example/";
  // Field from the project(s)
  public static final String QA_BASE_URL = "https://qa-tunnel.example/";
}
