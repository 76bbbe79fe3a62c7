package me.garrera.ads;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String LIBRARY_PACKAGE_NAME = "me.garrera.ads";
    public static final String BUILD_TYPE = "release";
    public static final String BUILD_VERSION = "1.4.1";
}
