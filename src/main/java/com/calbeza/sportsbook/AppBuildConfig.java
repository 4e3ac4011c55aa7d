/*
 * Build-time constants for this app variant.
 */
package com.calbeza.sportsbook;

/**
 * Every field is a compile-time constant, so javac inlines its value into callers. Changing one
 * means recompiling every class that reads it.
 */
public final class AppBuildConfig {
    public static final String CASINO_ROW_TAG = "casinoRow";
    public static final boolean DEBUG_ENABLED = false;
    public static final boolean CUSTOM_FLAG = false;
    public static final boolean ADDITIONAL_FLAG = false;
    public static final String PLAY_PACKAGE = "com.calbeza.bet365GamesApp.play";
    public static final String STORE_CHANNEL = "playstore";
    public static final int VERSION_CODE = 400060;
    public static final String VERSION_NAME = "4.0.0.60-row";
}
