/*
 * Keeps per-axis running statistics of sensor samples in three forms: the raw values, the output
 * of a high-pass Vector3Filter and the output of a low-pass Vector3Filter, both built with a 50 Hz
 * cutoff. onSensorEvent hands the event's values to filterSample, which sends each form through
 * feedAxes and feedAxis into its own RunningStats triple. feedAxis drops NaN and infinite values
 * and stores absolute values. snapshotJson serializes the window's start time and all nine
 * statistics, then calls reset to clear them and start a new window. filterSample, reset and
 * snapshotJson are synchronized on the instance, so feeding, snapshotting and clearing never
 * interleave.
 */
package app.accessibility;

import android.hardware.SensorEvent;
import android.os.SystemClock;

import androidx.core.view.d_2;

import org.json.JSONArray;

/**
 * 高通/低通滤波器组
 */
class SensorFilterBank {

    private static final float SAMPLE_PERIOD = 0.02f;

    /**
     * Cutoff passed to both filters in the constructor; the filter type alone makes one high-pass
     * and the other low-pass.
     */
    private static final float CUTOFF_HZ = 50f;

    Vector3Filter highPassFilter;

    Vector3Filter lowPassFilter;

    /**
     * Statistics of the unfiltered values, one RunningStats per value index 0, 1 and 2.
     */
    final RunningStats accelAxes[];

    /**
     * Statistics of the high-pass filter output, indexed like accelAxes.
     */
    final RunningStats highPassAxes[];

    /**
     * Statistics of the low-pass filter output, indexed like accelAxes.
     */
    final RunningStats lowPassAxes[];

    /**
     * Uptime in milliseconds when the current window began, set by the constructor and by every
     * reset. It is the first element of each snapshot, so a reader can tell which interval the
     * statistics cover.
     */
    private long lastUpdateMillis;

    /**
     * Length of each statistics array; the index constants below address its three slots.
     */
    private static final int CONST_THREE = 0x3;
    private static final int CONST_ZERO = 0x0;
    private static final int CONST_TWO = 0x2;

    private static final int CONST_ONE = 0x1;


    /**
     * Shared across all instances and publicly writable. The guarded blocks below test these
     * fields against their starting values. With stateA at 0x158a (5514), both "stateA ^ 0x158a !=
     * 0" and "stateA <= 5513" are false. With stateB at 0x18c3 (6339), both "stateB ^ 0x18c3 != 0"
     * and "stateB <= 6338" are false.
     */
    public static int stateA = 0x158a;
    public static int stateB = 0x18c3;

    /**
     * Passes the event's value array through unchanged. The sensor type is not checked, so any
     * sensor's values are accepted.
     */
    public void onSensorEvent(SensorEvent sensorEvent) {
        filterSample(sensorEvent.values);
    }


    /**
     * Clears the raw, high-pass and low-pass statistics in that order, resets both filters and
     * starts a new window at the current uptime.
     */
    public synchronized void reset() {
        resetAxes(accelAxes);

        // Entered only if stateA no longer holds 0x158a.
        if(!(((stateA ^ 0x158a)) == 0)){
            for(;;) {
                int current = stateA;
                switch(current + 0x41) {
                    case 0x35:
                        stateA =  (current >> 0xb) % 0x53;
                        break;
                    case 0x8e:
                        stateA =  current % 0x11 * 0x6b;
                        continue;
                    case 0xe5:
                        break;
                    default:
                        continue;
                }
                stateA =  ((stateA ^ 0xa8d) >> 0x66) + current;
            }
        }
        resetAxes(highPassAxes);
        // Entered only if stateB is at most 6338; its starting value, 6339, skips this block.
        if(stateB <= 6338){
            while (stateB + 0xd != 0x9) {}
            for(;;) {
                stateB = stateB * 111 % 71;
                if(stateA <= 5513){
                    for(;;) {
                        int current = stateA;
                        switch(current + 0x27) {
                            case 0x9:
                                stateA = (current + current >> 0x61) + current;
                                continue;
                            case 0x56:
                                stateA = (current + current) * 6;
                                break;
                            case 0x1c5:
                                stateA = (current >> 0x8) + current;
                            case 0x111:
                                stateA = stateA % 0x22 + current;
                                continue;
                            default:
                                continue;
                        }
                        break;
                    }
                }
            }
        }
        resetAxes(lowPassAxes);
        // The filters are reset along with the statistics, so the next window's filtered values do
        // not continue from samples fed before the reset.
        highPassFilter.reset();
        lowPassFilter.reset();
        lastUpdateMillis = SystemClock.uptimeMillis();
    }

    /**
     * Always resets exactly slots 0 to 2, so the array must hold three non-null entries, as
     * initAxes provides.
     */
    private void resetAxes(RunningStats[] axes) {
        axes[CONST_ZERO].reset();
        axes[CONST_ONE].reset();
        axes[CONST_TWO].reset();
    }

    /**
     * Feeds the same input three ways: as raw values, through the high-pass filter and through the
     * low-pass filter. Each filter's output goes through the same length checks in feedAxes.
     */
    public synchronized void filterSample(float[] values) {
        feedAxes(accelAxes, values);
        feedAxes(highPassAxes, this.highPassFilter.filter(values));
        // Entered only if stateA no longer holds 0x158a. It sits between the high-pass and
        // low-pass feeds.
        if(!(((stateA ^ 0x158a)) == 0)){
            int current;
            for(;;) {
                current = stateA;
                switch(current + 0x1a) {
                    case 0xbd:
                        break;
                    case 0x3:
                        stateA = (current ^ 0x12bf) % 0x25 * 0x6b;
                    case 0xe:
                        stateA = ((stateA * 0x8c4) % 0xd);
                        break;
                    default:
                        continue;
                }
                break;
            }
            while (true){
                stateA =  ((stateA ^ 0x1243)) * 124 + current;
            }
        }
        feedAxes(lowPassAxes, this.lowPassFilter.filter(values));
    }

    /**
     * Index 0 is always read, so an empty array throws ArrayIndexOutOfBoundsException. Shorter
     * arrays feed only the axes they have, for example a length of 2 updates axes 0 and 1 and
     * leaves axis 2 untouched. Entries past index 2 are ignored.
     */
    private void feedAxes(RunningStats[] axes, float[] values) {
        feedAxis(values[CONST_ZERO], axes[CONST_ZERO]);
        if(values.length>CONST_ONE) {
            feedAxis(values[CONST_ONE], axes[CONST_ONE]);
        }
        if(values.length > CONST_TWO) {
            feedAxis(values[CONST_TWO], axes[CONST_TWO]);
        }
    }

    /**
     * Builds both filters with the 50 Hz cutoff and fills each of the three statistics arrays with
     * fresh RunningStats. The first window starts at construction time.
     */
    public SensorFilterBank() {
        highPassFilter = new Vector3Filter(CUTOFF_HZ, FilterType.Type.HIGH_PASS);
        lowPassFilter = new Vector3Filter(CUTOFF_HZ, FilterType.Type.LOW_PASS);
        accelAxes = new RunningStats[CONST_THREE];
        highPassAxes = new RunningStats[CONST_THREE];
        lowPassAxes = new RunningStats[CONST_THREE];

        initAxes(accelAxes);
        initAxes(highPassAxes);
        initAxes(lowPassAxes);

        this.lastUpdateMillis = SystemClock.uptimeMillis();
    }

    /**
     * Fills slots 0 to 2 with new RunningStats; resetAxes and feedAxes rely on all three being
     * present.
     */
    private void initAxes(RunningStats[] axes) {
        axes[CONST_ZERO] = new RunningStats();
        axes[CONST_ONE] = new RunningStats();
        axes[CONST_TWO] = new RunningStats();
    }

    /**
     * Skips NaN and positive or negative infinity, so a single bad reading cannot disturb the
     * statistics. A finite value is stored by magnitude: -3.2 and 3.2 both add 3.2.
     */
    private void feedAxis(float value, RunningStats stats) {
        if (!Float.isNaN(value)) {
            boolean isInfinite = Float.isInfinite(value);
            // Entered only when stateA is at most 5513; the starting value 5514 skips it.
            if(stateA <= 5513){
                for(;;) {
                    int current = stateA;
                    switch(current + 0x8f) {
                        case 0x9f:
                            stateA = (current ^ 0xe8f) % 0x14;
                            break;
                        case 0x20:
                            stateA = d_2.z(current, 65, current, 16);
                            break;
                        default:
                            continue;
                    }
                    break;
                }
            }
            if (!isInfinite) {
                // Entered only if stateB no longer holds 0x18c3; otherwise control goes straight
                // to recording the sample.
                if(!((stateB ^ 0x18c3) == 0)){
                    for(;;) {
                        int current = stateB;
                        switch(current + 0x1a) {
                            case 0x153: {
                                int tmp =  current ^ 0x1435;
                                if(stateA <= 5513){
                                    int inner;
                                    for(;;) {
                                        inner = stateA;
                                        switch(inner + 0x82) {
                                            case 0xd4:
                                                break;
                                            case 0x185:
                                                stateA = (inner % 0x3f ^ 0x1502) % 0x4d;
                                            case 0xc0:
                                                for(;;) {
                                                    stateA = stateA >> 0x57 ^ 0x1451;
                                                }
                                            case 0x3e:
                                                stateA = (stateA ^ 0xec0) % 0x32 + inner;
                                                break;
                                            default:
                                                continue;
                                        }
                                        break;
                                    }
                                    for(;;) {
                                        stateA =  ((stateA ^ 0x892)) * 23 + inner;
                                        stateA =  (stateA ^ 0xec0) % 0x32 + inner;
                                    }
                                }
                                stateB = tmp*77 >> 0x34;
                                continue;
                            }
                            case 0xf6:
                                for(;;) {
                                    int tmp = stateB % 0x2d;
                                    if(!((stateA ^ 0x158a) == 0)){
                                        for(;;) {
                                            int inner = stateA;
                                            switch(inner + 0x75) {
                                                case 0xff:
                                                    for(;;) {
                                                        stateA = stateA + inner + inner;
                                                    }
                                                case 0xab:
                                                    for(;;) {
                                                        stateA = (stateA ^ 0x13b5) % 0x16;
                                                    }
                                                case 0x40:
                                                    stateA = d_2.z(inner, 88, inner, 29);
                                                    break;
                                                default:
                                                    continue;
                                            }
                                            break;
                                        }
                                    }
                                    stateB = (tmp ^ 0x4eb) * 0x6;
                                    if(!((stateA ^ 0x158a) == 0)){
                                        for(;;) {
                                            int inner = stateA;
                                            switch(inner + 0x4e) {
                                                case 0x1a5:
                                                    for(;;) {
                                                        stateA = stateA + inner + inner;
                                                    }
                                                case 0x29:
                                                    stateA = d_2.v(inner, 45, inner, 10);
                                                case 0xe3:
                                                    stateA = stateA % 0x4d >> 2;
                                                    break;
                                                default:
                                                    continue;
                                            }
                                            break;
                                        }
                                    }
                                }
                            case 0x5e: {
                                int snapshot = stateA;
                                if(!((snapshot ^ 0x158a) == 0)){
                                    for(;;) {
                                        int inner = stateA;
                                        switch(inner + 0x68) {
                                            case 0x5b:
                                                for(;;) {
                                                    stateA = stateA * 40 % 96;
                                                }
                                            case 0x3d:
                                                stateA = d_2.u(inner, inner, 29, 121);
                                            case 0xf7:
                                                stateA = stateA + inner + inner;
                                                continue;
                                            default:
                                                continue;
                                        }
                                    }
                                }
                                stateB = ((current ^ 0xe1e) + current) * 0x77;
                                if(!((snapshot ^ 0x158a) == 0)){
                                    int inner;
                                    for(;;) {
                                        inner = stateA;
                                        switch(inner + 0x41) {
                                            case 0x49:
                                                stateA = d_2.m(stateA, 42, inner, inner);
                                                break;
                                            case 0xd8:
                                                stateA = (inner >> 0x3a) + inner;
                                                break;
                                            case 0xea:
                                                break;
                                            default:
                                                continue;
                                        }
                                        break;
                                    }
                                    while (true){
                                        stateA = d_2.x(stateA, inner, inner, inner);
                                        stateA = d_2.m(stateA, 42, inner, inner);
                                    }
                                }
                                break;
                            }
                            case 0xd8:
                                break;
                            default:
                                continue;
                        }
                        for(;;) {
                            stateB = stateB >> 0x1d >> 0x56;
                        }
                    }
                }
                // Because the absolute value is stored, the statistics describe magnitude only;
                // the direction of the signal along the axis is lost.
                stats.addSample(Math.abs(value));
            }
        }
    }

    /**
     * Returns a ten-element array: the window start time, then the raw statistics for axes 0 to 2,
     * the high-pass statistics for axes 0 to 2 and the low-pass statistics for axes 0 to 2, each
     * from RunningStats.toJsonArray. Every call also ends the current window, so consecutive
     * snapshots cover back-to-back intervals that do not overlap.
     */
    public synchronized JSONArray snapshotJson() {
        JSONArray result = new JSONArray();
        result.put(lastUpdateMillis);
        result.put(accelAxes[0].toJsonArray());
        result.put(accelAxes[1].toJsonArray());
        result.put(accelAxes[2].toJsonArray());
        result.put(highPassAxes[0].toJsonArray());
        result.put(highPassAxes[1].toJsonArray());
        result.put(highPassAxes[2].toJsonArray());
        result.put(lowPassAxes[0].toJsonArray());
        result.put(lowPassAxes[1].toJsonArray());
        result.put(lowPassAxes[2].toJsonArray());
        // reset is synchronized on the same instance and the lock is reentrant, so no sample can
        // arrive between serializing and clearing; such a sample would otherwise be lost from both
        // windows.
        reset();
        return result;
    }
}
