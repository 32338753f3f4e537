package com.dormetix.sdk.reward;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dormetix.sdk.reward";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "forcp";
  public static final int VERSION_CODE = 1220;
  public static final String VERSION_NAME = "1.2.2";
  public static final String API_BASE_URL = "http://sdk.example/single_game/reward.php";
}
