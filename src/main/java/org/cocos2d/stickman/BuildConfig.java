package org.cocos2d.stickman;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.renreno.sa";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 20220921;
  public static final String VERSION_NAME = "1.4";
}
