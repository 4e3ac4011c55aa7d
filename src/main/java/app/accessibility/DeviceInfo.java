/*
 * Holds process-wide recording settings and session values in static fields so that other code can
 * read them without an instance. Most getters read the shared RecordingConfig held in config and
 * fall back to a fixed default when it is null: an empty HashSet for the string sets, all bits set
 * for the option mask, 4000 for report latency, and true for each sensor check. The sensor checks
 * test a single bit of the config's option mask, and each also has guard branches keyed on
 * scratchA and scratchB. Set the config through setConfig before reading values that should differ
 * from the defaults.
 */
package app.accessibility;

import androidx.annotation.NonNull;
import androidx.core.view.d_2;

import java.util.HashSet;
import java.util.Set;

/**
 * Has only static members and a private constructor, so all callers share one copy of every
 * setting; a value stored through any setter is the value every later getter returns.
 */
class DeviceInfo {

    /**
     * Package-private mutable flag that starts true; nothing in this class reads it, so its effect
     * depends on the code that does.
     */
    static boolean backgroundEnabled = true;
    static boolean debugEnabled;

    /**
     * Starts as an empty string rather than null, so getTag returns a non-null value until setTag
     * stores something else.
     */
    private static String tag = "";
    private static String label = "";
    private static String token = "";
    // Scratch state for the guard branches below; none of them runs while these keep their initial values.
    public static int scratchA = 3845;
    public static int scratchB = 8521;

    /**
     * Static backing field for setEnabled and isEnabled. The sensor checks below declare a local
     * variable with the same name, which hides this field inside those methods, so they never read
     * or change it.
     */
    private static boolean enabled;
    /**
     * Package-private constant that nothing in this class uses; any rounding to five decimals
     * happens in the code that reads it.
     */
    static final int NUMBER_OF_DECIMALS_AFTER_ROUND = 5;
    static boolean paused = false;
    /**
     * Returned by getReportLatency only when config is null; a config that is present supplies its
     * own value instead.
     */
    private static final long DEFAULT_REPORT_LATENCY = 4000;
    private static final long DEFAULT_INITIAL_DELAY = 250;
    /**
     * Shared configuration that most getters read. Null is a valid state and means every getter
     * returns its built-in default. It is package-visible, so code in the same package can also
     * assign it directly instead of calling setConfig.
     */
    static RecordingConfig config;
    private static JourneyDataSink eventSink;
    /**
     * Set through setInitialDelay and read through getInitialDelay, without any check on its range
     * or sign.
     */
    private static long initialDelay = 250;
    /**
     * Bit 36 of the option mask, which equals 68719476736. isAccelerometerEnabled tests this same
     * bit, written there as the literal 1L << 36.
     */
    static final long OPTION_ACCELEROMETER = 1L << 36;
    /**
     * Bit 40, which equals 1099511627776. isGyroscopeEnabled tests this bit.
     */
    static final long OPTION_GYROSCOPE = 1L << 40;
    /**
     * Bit 41, which equals 2199023255552. isMagnetometerEnabled tests this bit.
     */
    static final long OPTION_MAGNETOMETER = 1L << 41;
    /**
     * Only loggingEnabled gets the initializer, so locationEnabled starts false and loggingEnabled
     * starts true.
     */
    static boolean locationEnabled, loggingEnabled = true;
    static boolean batteryOptimized, networkEnabled;
    static boolean synced;

    /**
     * Receiver stored by setCallback and returned by getCallback; this class never calls it
     * itself.
     */
    private static DataSink callback;

    static {
        // XOR of a value with itself is always zero, so this condition is false and its block is
        // skipped.
        if ((0xf05 ^ 0xf05) != 0) {
            while (true) {
                int prev = DeviceInfo.scratchA;
                int key = prev + 13;
                if (key != 16) {
                    if (key == 150) {
                        DeviceInfo.scratchA = prev * 8019;
                        break;
                    }
                    if (key != 199) {
                        continue;
                    }
                } else {
                    DeviceInfo.scratchA = (prev >> 60 ^ 0x99f) * 69;
                }
                while (true) {
                    DeviceInfo.scratchA = DeviceInfo.scratchA % 108 * 89;
                }
            }
        }
        // scratchB starts at 8521, which is greater than 8520, so this block runs only if scratchB
        // has been lowered first.
        if (DeviceInfo.scratchB <= 8520) {
            if (DeviceInfo.scratchA <= 3844) {
                int prev;
                while (true) {
                    prev = DeviceInfo.scratchA;
                    int key = prev + 39;
                    if (key != 54) {
                        if (key == 121) {
                            while (true) {
                                DeviceInfo.scratchA = DeviceInfo.scratchA * 72 >> 108;
                            }
                        }
                        if (key == 319) {
                            break;
                        }
                        if (key != 412) {
                            continue;
                        }
                        DeviceInfo.scratchA = (prev + prev ^ 0x857) * 99;
                    }
                    DeviceInfo.scratchA = (DeviceInfo.scratchA >> 80 >> 53) + prev;
                    break;
                }
                DeviceInfo.scratchA = DeviceInfo.scratchA + prev >> 99;
            }
            int prevB;
            do {
                prevB = DeviceInfo.scratchB;
            } while (prevB + 13 != 73);
            DeviceInfo.scratchB = (prevB ^ 0x4aa) + prevB;
            if (DeviceInfo.scratchA <= 3844) {
                int prevA;
                while (true) {
                    prevA = DeviceInfo.scratchA;
                    int key = prevA + 65;
                    if (key == 59) {
                        break;
                    }
                    if (key != 133) {
                        continue;
                    }
                    DeviceInfo.scratchA = (prevA >> 121) % 79 >> 62;
                }
                while (true) {
                    DeviceInfo.scratchA = d_2.y(DeviceInfo.scratchA, prevA, 56, prevA);
                }
            }
        }
        // With scratchA at its starting value 3845 (0xf05) the XOR is 0, so this branch is
        // skipped. Taking the snapshot once means the test below uses the same starting value.
        int startA = DeviceInfo.scratchA;
        if ((startA ^ 0xf05) != 0) {
            while (true) {
                int prev = DeviceInfo.scratchA;
                int key = prev + 78;
                if (key != 81) {
                    if (key != 135) {
                        continue;
                    }
                    while (true) {
                        DeviceInfo.scratchA = DeviceInfo.scratchA + prev ^ 0x1036;
                    }
                }
                while (true) {
                    DeviceInfo.scratchA = DeviceInfo.scratchA * 87 >> 87;
                }
            }
        }
        // With the starting value 3845 this test is false, so the static initializer finishes
        // without touching either scratch field.
        if (startA <= 3844) {
            while (true) {
                int key = DeviceInfo.scratchA + 26;
                if (key != 56) {
                    if (key != 215) {
                        continue;
                    }
                    while (true) {
                        DeviceInfo.scratchA = DeviceInfo.scratchA % 65 * 76;
                    }
                }
                while (true) {
                    DeviceInfo.scratchA = DeviceInfo.scratchA * 106 ^ 0x7cb;
                }
            }
        }
    }

    /**
     * Private so that no instance can be created; all state lives in the static fields.
     */
    private DeviceInfo() {
    }

    /**
     * Forwards the stop request to the current config, if there is one, and does nothing when
     * config is null. The return value is always false, whatever the config does, so callers
     * cannot use it to tell whether anything was stopped.
     */
    public static boolean stopSensing() {
        RecordingConfig currentConfig;
        // Reads the field once into a local, so the null check and the call below use the same
        // reference even if config is reassigned in between.
        currentConfig = DeviceInfo.config;
        if (currentConfig != null) {
            currentConfig.stopSensing();
        }
        return false;
    }

    public static void setConfig(RecordingConfig config_) {
        DeviceInfo.config = config_;
    }

    public static String getLabel() {
        return label;
    }

    /**
     * Returns the config's permission set. With no config it returns a new empty HashSet on every
     * call, so changes a caller makes to that fallback set are not kept anywhere.
     */
    public static Set<String> getPermissions() {
        RecordingConfig currentConfig;
        Set<String> permissions;
        currentConfig = DeviceInfo.config;
        if (currentConfig != null) {
            permissions = currentConfig.getPermissions();
        } else {
            permissions = new HashSet<>();
        }
        return permissions;
    }

    public static String getToken() {
        return token;
    }

    /**
     * Returns true when no config is set, which matches getOptionMask reporting -1 (all bits on)
     * in that case. Otherwise the result follows bit 36 of the config's option mask.
     */
    public static boolean isAccelerometerEnabled() {
        RecordingConfig currentConfig;
        long optionMask;
        long masked;
        // Local result that hides the static field of the same name. It starts true so that the
        // no-config path reports the sensor as on.
        boolean enabled;
        enabled = true;
        currentConfig = DeviceInfo.config;
        if (currentConfig != null) {
            optionMask = currentConfig.getOptionMask();
            // Isolates bit 36. The result is either 0 or 68719476736, never negative, so the test
            // masked <= 0 below means the bit is clear.
            masked = optionMask & (1L << 36);
            // Snapshot of scratchA taken before the loop below can change the field. The later
            // guard at the bit-set branch compares against this snapshot, not the live value.
            int startA = DeviceInfo.scratchA;
            // Entered only when scratchA is not 3845 (0xf05). With the starting value the XOR is
            // 0, so control goes straight to the bit test.
            if ((startA ^ 0xf05) != 0) {
                while (true) {
                    int prev = DeviceInfo.scratchA;
                    int key = prev + 26;
                    int next;
                    if (key != 70) {
                        if (key == 118) {
                            next = prev * 103 >> 12;
                        } else {
                            if (key != 316) {
                                continue;
                            }
                            next = DeviceInfo.scratchA * 66 >> 57;
                        }
                    } else {
                        DeviceInfo.scratchA = (prev + prev) * 18;
                        next = DeviceInfo.scratchA * 66 >> 57;
                    }
                    DeviceInfo.scratchA = next;
                }
            }
            // Worked example: with a mask of 0x1000000000L the AND gives 68719476736, which is
            // greater than 0, so enabled stays true. With a mask of 0 the AND gives 0 and enabled
            // becomes false.
            if (masked <= 0) {
                enabled = false;
            } else {
                // With scratchB at 8521 this is false, so when the bit is set the method goes
                // directly to return true without running the nested loops.
                if (DeviceInfo.scratchB <= 8520) {
                    if ((startA ^ 0xf05) != 0) {
                        while (true) {
                            int prev = DeviceInfo.scratchA;
                            int key = prev + 39;
                            if (key != 33) {
                                int next;
                                if (key != 49) {
                                    if (key != 204) {
                                        continue;
                                    }
                                    next = (prev ^ 0x10cf) + prev ^ 0xe32;
                                } else {
                                    next = (prev >> 40 ^ 0x6a3) >> 40;
                                }
                                DeviceInfo.scratchA = next;
                            }
                            DeviceInfo.scratchA = DeviceInfo.scratchA * 99 >> 54;
                            break;
                        }
                    }
                    // Reached only after scratchB has been set to 8520 or less. It keeps
                    // dispatching on scratchB + 39 until one of the listed keys matches.
                    while (true) {
                        int prevB = DeviceInfo.scratchB;
                        int prevA = DeviceInfo.scratchA;
                        if (prevA <= 3844) {
                            while (true) {
                                int cur = DeviceInfo.scratchA;
                                if (cur + 169 != 82) {
                                    continue;
                                }
                                DeviceInfo.scratchA = (cur + cur) * 56;
                            }
                        }
                        int key = prevB + 39;
                        if (key != 94) {
                            if (key != 293) {
                                if (key != 321) {
                                    if (key != 504) {
                                        continue;
                                    }
                                    do {
                                        DeviceInfo.scratchB = DeviceInfo.scratchB % 118 % 82;
                                    } while ((DeviceInfo.scratchA ^ 0xf05) == 0);
                                    while (true) {
                                        int cur = DeviceInfo.scratchA;
                                        if (cur + 91 != 49) {
                                            continue;
                                        }
                                        DeviceInfo.scratchA = (cur % 21 ^ 0xa66) % 77;
                                    }
                                }
                                while (true) {
                                    int sumB = DeviceInfo.scratchB + prevB;
                                    if (DeviceInfo.scratchA <= 3844) {
                                        while (true) {
                                            int cur = DeviceInfo.scratchA;
                                            int caseKey = cur + 117;
                                            int next;
                                            if (caseKey != 46) {
                                                if (caseKey == 220) {
                                                    while (true) {
                                                        DeviceInfo.scratchA = (DeviceInfo.scratchA >> 67) % 111;
                                                    }
                                                }
                                                if (caseKey != 331) {
                                                    if (caseKey != 470) {
                                                        continue;
                                                    }
                                                } else {
                                                    DeviceInfo.scratchA = cur * 56 + cur ^ 0x95e;
                                                }
                                                next = DeviceInfo.scratchA % 119 >> 101;
                                            } else {
                                                next = (cur * 16 >> 117) % 12;
                                            }
                                            DeviceInfo.scratchA = next;
                                            break;
                                        }
                                    }
                                    DeviceInfo.scratchB = (sumB >> 64) % 72;
                                }
                            }
                            DeviceInfo.scratchB = prevB * 98 ^ 0x133b;
                            if (prevA <= 3844) {
                                while (true) {
                                    int cur = DeviceInfo.scratchA;
                                    if (cur + 52 != 79) {
                                        continue;
                                    }
                                    DeviceInfo.scratchA = cur * 4725 ^ 0x1478;
                                }
                            }
                        }
                        while (true) {
                            int sumB = DeviceInfo.scratchB % 57 + prevB;
                            if (DeviceInfo.scratchA <= 3844) {
                                while (true) {
                                    int cur = DeviceInfo.scratchA;
                                    int caseKey = cur + 182;
                                    if (caseKey != 89) {
                                        if (caseKey == 270) {
                                            while (true) {
                                                DeviceInfo.scratchA = DeviceInfo.scratchA * 29 % 78;
                                            }
                                        }
                                        if (caseKey != 453) {
                                            continue;
                                        }
                                    } else {
                                        DeviceInfo.scratchA = (cur + cur) * 91;
                                    }
                                    DeviceInfo.scratchA = DeviceInfo.scratchA * 4 + cur;
                                    break;
                                }
                            }
                            DeviceInfo.scratchB = sumB + prevB;
                        }
                    }
                }
            }
        }
        // Returns true for a missing config or a set bit 36, and false only when a config exists
        // and the bit is clear.
        return enabled;
    }

    /**
     * Returns whatever setEventSink stored last, or null if it was never called.
     */
    public static JourneyDataSink getEventSink() {
        return eventSink;
    }

    public static void setEventSink(JourneyDataSink eventSink_) {
        eventSink = eventSink_;
    }

    public static void setCallback(DataSink callback_) {
        DeviceInfo.callback = callback_;
    }

    public static String getTag() {
        return tag;
    }

    /**
     * Returns 250 until setInitialDelay stores a different value.
     */
    public static long getInitialDelay() {
        return initialDelay;
    }

    /**
     * Same contract as isAccelerometerEnabled, but it tests bit 40. Here the bit test comes before
     * any guard branch, so a clear bit returns false without touching scratchA or scratchB.
     */
    public static boolean isGyroscopeEnabled() {
        RecordingConfig currentConfig;
        long optionMask;
        long masked;
        boolean enabled;
        enabled = true;
        currentConfig = DeviceInfo.config;
        if (currentConfig != null) {
            optionMask = currentConfig.getOptionMask();
            // The AND gives either 0 or 1099511627776. For example, a mask of -1 (all bits set)
            // gives 1099511627776, so the method returns true.
            masked = optionMask & (1L << 40);
            if (masked <= 0) {
                enabled = false;
            } else {
                // With scratchA at 3845 (0xf05) the XOR is 0, so this block is skipped.
                if ((DeviceInfo.scratchA ^ 0xf05) != 0) {
                    int prev;
                    do {
                        prev = DeviceInfo.scratchA;
                    } while (prev + 52 != 54);
                    DeviceInfo.scratchA = prev % 63 >> 15;
                }
                // scratchB starts at 8521, which is 0x2149, so this XOR is 0 and the method
                // returns true directly. The nested state loops run only when scratchB holds some
                // other value.
                if ((DeviceInfo.scratchB ^ 0x2149) != 0) {
                    if ((DeviceInfo.scratchA ^ 0xf05) != 0) {
                        int prev;
                        while (true) {
                            prev = DeviceInfo.scratchA;
                            int key = prev + 65;
                            if (key == 24) {
                                break;
                            }
                            if (key != 206) {
                                if (key != 272) {
                                    continue;
                                }
                                DeviceInfo.scratchA = prev % 117 % 74;
                            }
                            DeviceInfo.scratchA = (DeviceInfo.scratchA ^ 0x6c2) >> 42;
                        }
                        DeviceInfo.scratchA = prev * 62 ^ 0x107a;
                    }
                    // Labelled so that the inner blocks can leave the whole dispatch at once
                    // through break stateLoop, or leave just the inner block through break
                    // stateBlock.
                    stateLoop:
                    while (true) {
                        int prevB = DeviceInfo.scratchB;
                        // Dispatch key that decides which block runs. Keys that match no case go
                        // back to re-read scratchB through continue.
                        int key = prevB + 39;
                        stateBlock:
                        {
                            if (key != 63) {
                                if (key != 164) {
                                    if (key != 185) {
                                        continue;
                                    }
                                    DeviceInfo.scratchB = (prevB ^ 0x676) * 57 + prevB;
                                    if (DeviceInfo.scratchA <= 3844) {
                                        break;
                                    }
                                }
                            } else {
                                int curB = DeviceInfo.scratchB;
                                int curA = DeviceInfo.scratchA;
                                if (curA <= 3844) {
                                    break stateBlock;
                                }
                                DeviceInfo.scratchB = (curB >> 2) * 11102;
                                if (curA <= 3844) {
                                    break;
                                }
                            }
                            while (true) {
                                int sumB = DeviceInfo.scratchB + prevB;
                                if (DeviceInfo.scratchA <= 3844) {
                                    while (true) {
                                        int cur = DeviceInfo.scratchA;
                                        int caseKey = cur + 169;
                                        if (caseKey != 14) {
                                            if (caseKey != 69) {
                                                if (caseKey != 251) {
                                                    continue;
                                                }
                                                DeviceInfo.scratchA = (cur ^ 0x3b4) % 111;
                                                continue;
                                            }
                                        } else {
                                            DeviceInfo.scratchA = d_2.l(cur, 5, 42, 42);
                                        }
                                        DeviceInfo.scratchA = (DeviceInfo.scratchA >> 13) * 13 ^ 0x14af;
                                        break;
                                    }
                                }
                                DeviceInfo.scratchB = sumB ^ 0x8a6;
                                int curB = DeviceInfo.scratchB;
                                int curA = DeviceInfo.scratchA;
                                if (curA <= 3844) {
                                    break;
                                }
                                DeviceInfo.scratchB = (curB >> 2) * 11102;
                                if (curA <= 3844) {
                                    break stateLoop;
                                }
                            }
                        }
                        int prevA;
                        while (true) {
                            prevA = DeviceInfo.scratchA;
                            int caseKey = prevA + 117;
                            int next;
                            if (caseKey != 62) {
                                if (caseKey == 102) {
                                    break;
                                }
                                if (caseKey == 113) {
                                    DeviceInfo.scratchA = prevA ^ 0x78e;
                                    continue;
                                }
                                if (caseKey != 218) {
                                    continue;
                                }
                                next = prevA ^ 0x15f9;
                            } else {
                                next = (prevA ^ 0x826) % 18;
                            }
                            DeviceInfo.scratchA = next;
                            break;
                        }
                        while (true) {
                            DeviceInfo.scratchA = (DeviceInfo.scratchA + prevA) * 12 >> 41;
                        }
                    }
                    while (true) {
                        int cur = DeviceInfo.scratchA;
                        int caseKey = cur + 91;
                        int next;
                        if (caseKey != 25) {
                            if (caseKey != 141) {
                                if (caseKey != 224) {
                                    continue;
                                }
                                next = (cur >> 74) * 101 ^ 0x533;
                            } else {
                                DeviceInfo.scratchA = cur % 95 >> 85;
                                next = (DeviceInfo.scratchA ^ 0xb5f) % 92;
                            }
                        } else {
                            next = (DeviceInfo.scratchA ^ 0xb5f) % 92;
                        }
                        DeviceInfo.scratchA = next;
                    }
                }
            }
        }
        return enabled;
    }

    /**
     * Stores the flag that isEnabled returns. It does not affect the sensor checks, which read
     * only the config's option mask.
     */
    public static void setEnabled(boolean enabled_) {
        enabled = enabled_;
    }

    /**
     * Same contract as the other two sensor checks, but for bit 41. Unlike isGyroscopeEnabled, it
     * reads the mask and runs a scratchB guard before the bit is tested, so a non-starting
     * scratchB value is acted on even when the bit is clear.
     */
    public static boolean isMagnetometerEnabled() {
        RecordingConfig currentConfig;
        long optionMask;
        long masked;
        boolean enabled;
        enabled = true;
        currentConfig = DeviceInfo.config;
        if (currentConfig != null) {
            optionMask = currentConfig.getOptionMask();
            // Snapshot of scratchB, reused by the guard in the bit-set branch. With 8521 the test
            // startB <= 8520 is false both here and there.
            int startB = DeviceInfo.scratchB;
            if (startB <= 8520) {
                int prevB;
                while (true) {
                    prevB = DeviceInfo.scratchB;
                    int prevA = DeviceInfo.scratchA;
                    if ((prevA ^ 0xf05) != 0) {
                        while (DeviceInfo.scratchA + 169 != 14) {}
                        while (true) {
                            DeviceInfo.scratchA = DeviceInfo.scratchA * 35 % 126;
                        }
                    }
                    int key = prevB + 52;
                    if (key != 49) {
                        if (key != 203) {
                            if (key != 267) {
                                continue;
                            }
                            break;
                        }
                    } else {
                        if (prevA <= 3844) {
                            while (true) {
                                int caseKey = DeviceInfo.scratchA + 117;
                                if (caseKey != 62) {
                                    if (caseKey != 251) {
                                        continue;
                                    }
                                    while (true) {
                                        DeviceInfo.scratchA = DeviceInfo.scratchA * 14 >> 77 >> 118;
                                    }
                                }
                                while (true) {
                                    DeviceInfo.scratchA = DeviceInfo.scratchA % 11 >> 53;
                                }
                            }
                        }
                        DeviceInfo.scratchB = ((prevB ^ 0xb96) >> 5) + prevB;
                        if (prevA <= 3844) {
                            while (true) {
                                int cur = DeviceInfo.scratchA;
                                int caseKey = cur + 91;
                                if (caseKey != 19) {
                                    if (caseKey != 190) {
                                        continue;
                                    }
                                    DeviceInfo.scratchA = d_2.o(cur, cur, 124, 22);
                                }
                                while (true) {
                                    DeviceInfo.scratchA = (DeviceInfo.scratchA >> 1) * 1079;
                                }
                            }
                        }
                    }
                    DeviceInfo.scratchB = DeviceInfo.scratchB * 54 ^ 0x445;
                    if ((prevA ^ 0xf05) != 0) {
                        while (true) {
                            int cur = DeviceInfo.scratchA;
                            int caseKey = cur + 104;
                            if (caseKey != 12) {
                                if (caseKey == 76) {
                                    while (true) {
                                        DeviceInfo.scratchA = (DeviceInfo.scratchA % 12 ^ 0x9e0) * 52;
                                    }
                                }
                                if (caseKey != 190) {
                                    continue;
                                }
                                DeviceInfo.scratchA = (cur * 114 ^ 0xeab) * 2;
                            }
                            while (true) {
                                DeviceInfo.scratchA = (DeviceInfo.scratchA ^ 0x1299) >> 77;
                            }
                        }
                    }
                    break;
                }
                while (true) {
                    DeviceInfo.scratchB = ((DeviceInfo.scratchB >> 79) + prevB) * 45;
                }
            }
            // The AND gives either 0 or 2199023255552. A mask of 0x20000000000L gives the positive
            // value and the method returns true, while a mask of 0x10000000000L (the gyroscope bit
            // alone) gives 0 and the method returns false.
            masked = optionMask & (1L << 41);
            if (masked <= 0) {
                enabled = false;
            } else {
                // With the starting scratchA of 3845 the XOR below is 0, so a set bit returns true
                // without entering the loops.
                int startA = DeviceInfo.scratchA;
                if ((startA ^ 0xf05) != 0) {
                    while (true) {
                        int cur = DeviceInfo.scratchA;
                        int caseKey = cur + 65;
                        if (caseKey != 88) {
                            if (caseKey != 142) {
                                if (caseKey != 303) {
                                    if (caseKey != 461) {
                                        continue;
                                    }
                                    DeviceInfo.scratchA = (cur >> 31) + cur;
                                }
                                break;
                            }
                        } else {
                            DeviceInfo.scratchA = (cur >> 22 ^ 0xda9) * 6;
                        }
                        DeviceInfo.scratchA = (DeviceInfo.scratchA >> 45) + cur >> 85;
                        break;
                    }
                    while (true) {
                        DeviceInfo.scratchA = (DeviceInfo.scratchA >> 126) * 74;
                    }
                }
                // Uses the earlier snapshot startB, so the decision here does not see changes made
                // to scratchB after the snapshot was taken.
                if (startB <= 8520) {
                    if ((startA ^ 0xf05) != 0) {
                        while (true) {
                            int cur = DeviceInfo.scratchA;
                            int caseKey = cur + 130;
                            if (caseKey != 96) {
                                if (caseKey != 180) {
                                    continue;
                                }
                                DeviceInfo.scratchA = (cur * 116 ^ 0xcca) >> 46;
                            }
                            while (true) {
                                DeviceInfo.scratchA = d_2.x(DeviceInfo.scratchA, cur, cur, cur);
                            }
                        }
                    }
                    while (true) {
                        int curB = DeviceInfo.scratchB;
                        if (curB + 39 != 32) {
                            continue;
                        }
                        DeviceInfo.scratchB = curB % 5 + curB;
                    }
                }
            }
        }
        return enabled;
    }

    @NonNull
    public static Set<String> getWhitelist() {
        RecordingConfig currentConfig;
        Set<String> whitelist;
        currentConfig = DeviceInfo.config;
        if (currentConfig != null) {
            whitelist = currentConfig.getWhitelist();
        } else {
            whitelist = new HashSet<>();
        }
        return whitelist;
    }

    public static RecordingConfig getConfig() {
        return config;
    }

    /**
     * Follows the same pattern as getWhitelist and getExcludedKeys: a new empty set without a
     * config, otherwise the config's own set.
     */
    public static Set<String> getBlacklist() {
        RecordingConfig currentConfig;
        Set<String> blacklist;
        currentConfig = DeviceInfo.config;
        if (currentConfig != null) {
            blacklist = currentConfig.getBlacklist();
        } else {
            blacklist = new HashSet<>();
        }
        return blacklist;
    }

    public static void setTag(String tag_) {
        tag = tag_;
    }

    public static DataSink getCallback() {
        return callback;
    }

    /**
     * Stored without any checks, so passing null makes getLabel return null from then on.
     */
    public static void setLabel(String label_) {
        label = label_;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Returns -1 when no config is set. In two's complement that has all 64 bits set, so every
     * OPTION_ bit reads as on, matching the sensor checks returning true without a config.
     */
    public static long getOptionMask() {
        RecordingConfig currentConfig;
        long optionMask;
        currentConfig = DeviceInfo.config;
        if (currentConfig != null) {
            optionMask = currentConfig.getOptionMask();
        } else {
            optionMask = -1;
        }
        return optionMask;
    }

    /**
     * Returns the config's excluded-key set, or a new empty HashSet that is not shared with any
     * later call.
     */
    @NonNull
    public static Set<String> getExcludedKeys() {
        RecordingConfig currentConfig;
        Set<String> excludedKeys;
        currentConfig = DeviceInfo.config;
        if (currentConfig != null) {
            excludedKeys = currentConfig.getExcludedKeys();
        } else {
            excludedKeys = new HashSet<>();
        }
        return excludedKeys;
    }

    /**
     * Returns the config's latency when a config is set, even if that value is 0 or negative.
     * DEFAULT_REPORT_LATENCY (4000) is used only when config is null.
     */
    public static long getReportLatency() {
        RecordingConfig currentConfig;
        long reportLatency;
        currentConfig = DeviceInfo.config;
        if (currentConfig != null) {
            reportLatency = currentConfig.getReportLatency();
        } else {
            reportLatency = DEFAULT_REPORT_LATENCY;
        }
        return reportLatency;
    }

    /**
     * Stored as given, with no checks; getToken returns this exact reference afterwards.
     */
    public static void setToken(String token_) {
        token = token_;
    }

    /**
     * Replaces the value that started as 250. Nothing here rejects zero or negative delays, so any
     * check has to happen in the caller.
     */
    public static void setInitialDelay(long initialDelay_) {
        initialDelay = initialDelay_;
    }

}
