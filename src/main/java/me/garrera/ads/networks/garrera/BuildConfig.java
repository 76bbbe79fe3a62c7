package me.garrera.ads.networks.garrera;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "me.garrera.ads.networks.garrera";
  public static final String BUILD_TYPE = "release";
  public static final String BUILD_VERSION = "1.2.4";
}
