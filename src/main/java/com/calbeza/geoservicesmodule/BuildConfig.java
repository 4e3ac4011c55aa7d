package com.calbeza.geoservicesmodule;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.calbeza.geoservicesmodule";
    public static final String BUILD_HASH = "5f3d254c4508a8e2c1ff9d95fb6a97174f4a5345cc5f5e9aa84d36d72d294409";
    public static final boolean DEBUG = false;
    public static final boolean ENABLE_ANALYTICS = false;
    public static final boolean ENABLE_LOGGING = false;
    public static final String FLAVOR = "playstore";
}
