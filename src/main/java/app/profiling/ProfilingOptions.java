package app.profiling;

/**
 * Options class for controlling behavior of elements in the state profile.
 */

final class ProfilingOptions {

    /**
     * Enable (flag includes) analysis and report of accelerometer data.
     */
    static final long OPTION_ACCELEROMETER = 1L << 36;

    /**
     * Enable (flag includes) analysis and report of barometer data.
     */
    static final long OPTION_BAROMETER = 1L << 37;

    /**
     * Enable (flag includes) analysis and report of brightness.
     */
    static final long OPTION_BRIGHTNESS = 1L << 38;

    static final long OPTION_BB_ORIENTATION = 1L << 56;

    /**
     * Enable (flag includes) analysis and report of gravity data.
     */
    static final long OPTION_GRAVITY = 1L << 39;

    /**
     * Enable (flag includes) analysis and report of gyroscope data.
     */
    static final long OPTION_GYROSCOPE = 1L << 40;

    /**
     * Enable (flag includes) analysis and report of magnetometer data.
     */
    static final long OPTION_MAGNETOMETER = 1L << 41;

    /**
     * Enable (flag includes) analysis and report of keyboard activity.
     */
    static final long OPTION_UI_KEYBOARD_ACTIVITY = 1L << 35;

    /**
     * Enable (flag includes) analysis and report of move activity.
     */
    static final long OPTION_UI_MOVE_ACTIVITY = 1L << 34;

    /**
     * Enable (flag includes) analysis and report of touch activity.
     */
    static final long OPTION_UI_TOUCH_ACTIVITY = 1L << 33;

    /**
     * Enable (flag includes) analysis and report of UI activity (combined move/keyboard/touch).
     */
    static final long OPTION_UI_ACTIVITY = OPTION_UI_KEYBOARD_ACTIVITY | OPTION_UI_MOVE_ACTIVITY | OPTION_UI_TOUCH_ACTIVITY;

    /**
     * Enable (flag includes) analysis and report of sensor info (all sensor options plus orientation).
     */
    static final long OPTION_SENSOR_INFO = OPTION_BB_ORIENTATION | OPTION_ACCELEROMETER | OPTION_BAROMETER | OPTION_BRIGHTNESS
        | OPTION_GRAVITY | OPTION_GYROSCOPE | OPTION_MAGNETOMETER;

    /**
     * Enable (flag includes) analysis and report of raw gyroscope data.
     */
    static final long OPTION_RAW_GYROSCOPE = 1L << 43;

    /**
     * Enable (flag includes) analysis and report of raw magnetometer data.
     */
    static final long OPTION_RAW_MAGNETOMETER = 1L << 48;

    /**
     * Enable (flag includes) analysis and report of raw accelerometer data.
     */
    static final long OPTION_RAW_ACCELEROMETER = 1L << 42;


    private ProfilingOptions() {
    }
}
