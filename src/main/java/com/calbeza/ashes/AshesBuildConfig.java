package com.calbeza.ashes;

/**
 * Build configuration values.
 */
public final class AshesBuildConfig {
    /**
     * Fixed at build time. Changing these values changes the whole build's configuration.
     */
    public static final String APP_PACKAGE_NAME = "com.calbeza.ashes";
    public static final boolean DEBUG_ENABLED = false;
    /** Store channel identifier. */
    public static final String STORE_CHANNEL = "playstore";
}
