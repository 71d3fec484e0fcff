package com.selnelia.whatsappstatus;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.selnelia.whatsappstatus";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final int VERSION_CODE = 106;
  public static final String VERSION_NAME = "1.1.1.6";
}
