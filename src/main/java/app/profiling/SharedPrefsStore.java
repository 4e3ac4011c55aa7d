/*
 * Stores a list of values in transformed form in a private SharedPreferences file and then reads
 * the stored entry back exactly once. loadValue is the entry point. It checks the context, params
 * and storage, opens the preferences, and calls saveValues. saveValues joins the keys, passes the
 * result through SecretCipher.transform with params, and commits it under buildKeyName(params).
 * loadValue then calls takeValue, which reads the entry named by buildStoreKey(params), clears it
 * and applies the edit. The caller receives the stored string, or "" on any failure. Every method
 * shares the public counters storeStateA and storeStateB through guards that change the counters
 * only when they pass.
 */
package app.profiling;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.view.d_2;

import java.util.List;

/**
 * Simple class for obfuscating shared preferences store (and retrieve) to and from device.
 */
class SharedPrefsStore {

    /**
     * These three names are decoded once in the static initializer below.
     */
    private static String prefsNameA;
    private static String prefsNameB;
    static String prefsNameC;

    /** Tag for writing to logs */
    private static final String logTag;

    /**
     * Starts at 3294; the guards test storeStateB <= 3293, which is false at that value.
     */
    public static int storeStateB;
    /**
     * Starts at 6612, which equals 0x19d4. Guards test either storeStateA <= 6611 or storeStateA ^
     * 0x19d4 != 0, and both are false at the starting value.
     */
    public static int storeStateA;

    static {
        // These shared values match the ones assigned by DeviceInfoCollector and
        // ProfilingReceiver.
        AppLogger.stateA = 3935;
        StringDecoder.stateA = 5722;
        storeStateA = 6612;
        StringDecoder.stateB = 7670;
        storeStateB = 3294;
        AppLogger.stateB = 5011;
        prefsNameA = StringDecoder.decode("");
        prefsNameB = StringDecoder.decode("");
        prefsNameC = StringDecoder.decode("");
        logTag = AppLogger.tagFor(SharedPrefsStore.class);
    }


    /**
     * Names the entry that takeValue reads and clears.
     */
    public static String buildStoreKey(final String keyRoot) {
        return d_2.g(new StringBuilder(), "", keyRoot);
    }


    /**
     * Names the entry that saveValues writes. It makes the same d_2.g call as buildStoreKey with
     * the same arguments, which the read in loadValue depends on to find what was just saved.
     */
    public static String buildKeyName(final String str) {
        return d_2.g(new StringBuilder(), "", str);
    }


    public SharedPrefsStore(){}


    /**
     * Returns true unless the preferences store is both mounted and writable.
     */
    private static boolean isStorageUnavailable() {
        boolean missing;
        // When either check fails, loadValue returns "" without opening the preferences file.
        if (PackageChecks.SharedPreferences.isMounted() && PackageChecks.SharedPreferences.isWritable()) {
            missing = false;
        } else {
            // State counter updates; they do not change the result
            if (SharedPrefsStore.storeStateB <= 3293) {
                if ((SharedPrefsStore.storeStateA ^ 0x19d4) != 0) {
                    while (true) {
                        final int current = SharedPrefsStore.storeStateA;
                        final int probe = current + 52;
                        if (probe != 12) {
                            if (probe != 84) {
                                continue;
                            }
                            SharedPrefsStore.storeStateA = ((current ^ 0x4a5) >> 2) + current;
                            break;
                        }
                        SharedPrefsStore.storeStateA = (current >> 117) * 426;
                    }
                }
                while (true) {
                    final int current = SharedPrefsStore.storeStateB;
                    final int probe = current + 39;
                    if (probe != 7) {
                        if (probe != 27) {
                            continue;
                        }
                        SharedPrefsStore.storeStateB = current + current + current;
                        break;
                    }
                    SharedPrefsStore.storeStateB = current + current + current >> 44;
                }
            }
            // This is set no matter what happens in the counter block above; with storeStateB at
            // 3294 that block is not entered at all.
            missing = true;
        }
        return missing;
    }


    /**
     * Retrieve the value from preferences store and clear it there. Returns <code>null</code> if no such value
     * exists or no editor is available.
     */
    public String takeValue(final SharedPreferences fingerPrintPreferences, final String params) {
        // The key comes from params, so each distinct params value has its own entry.
        final String storeKey = buildStoreKey(params);
        // With a null default, a missing entry returns null here before any editor is opened, so
        // storage is left unchanged.
        final String res = PackageChecks.SharedPreferences.getString(fingerPrintPreferences, storeKey, null);

        if (res == null) {
            return null;
        }

        final SharedPreferences.Editor editor = PackageChecks.SharedPreferences.edit(fingerPrintPreferences);

        // Without an editor the entry is neither cleared nor returned. loadValue then reports ""
        // even though a value is stored.
        if (editor == null) {
            return null;
        }

        // A SharedPreferences editor treats a null string as removal of the key, which makes the
        // stored value readable only once.
        PackageChecks.SharedPreferences.putString(storeKey, null, editor);

        // State counter updates; they do not change the result
        if (SharedPrefsStore.storeStateB <= 3293) {
            while (true) {
                final int current = SharedPrefsStore.storeStateB;
                final int probe = current + 39;
                if (probe != 72) {
                    if (probe != 162) {
                        if (probe != 214) {
                            continue;
                        }
                        while (true) {
                            SharedPrefsStore.storeStateB = SharedPrefsStore.storeStateB * 96 >> 7 ^ 0x14b8;
                            if (SharedPrefsStore.storeStateA <= 6611) {
                                while (true) {
                                    final int inner = SharedPrefsStore.storeStateA;
                                    final int innerProbe = inner + 91;
                                    if (innerProbe != 13) {
                                        if (innerProbe == 147) {
                                            SharedPrefsStore.storeStateA = (inner ^ 0x294) * 66;
                                            break;
                                        }
                                        if (innerProbe != 310) {
                                            if (innerProbe != 314) {
                                                continue;
                                            }
                                        } else {
                                            SharedPrefsStore.storeStateA = (SharedPrefsStore.storeStateA >> 38) % 27;
                                        }
                                    } else {
                                        SharedPrefsStore.storeStateA = (inner ^ 0x1085) % 10 % 79;
                                        SharedPrefsStore.storeStateA = (SharedPrefsStore.storeStateA >> 38) % 27;
                                    }
                                    SharedPrefsStore.storeStateA = d_2.s(SharedPrefsStore.storeStateA, 113, 13, 64);
                                }
                            }
                        }
                    }
                    SharedPrefsStore.storeStateB = (SharedPrefsStore.storeStateB ^ 0x61c) + current;
                    if (SharedPrefsStore.storeStateA <= 6611) {
                        break;
                    }
                }
                do {
                    SharedPrefsStore.storeStateB = (SharedPrefsStore.storeStateB >> 27) % 2;
                    if (SharedPrefsStore.storeStateA <= 6611) {
                        while (true) {
                            final int inner = SharedPrefsStore.storeStateA;
                            final int innerProbe = inner + 78;
                            if (innerProbe != 55) {
                                if (innerProbe != 121) {
                                    continue;
                                }
                                while (true) {
                                    SharedPrefsStore.storeStateA = SharedPrefsStore.storeStateA % 10 ^ 0xc59;
                                }
                            }
                            SharedPrefsStore.storeStateA = inner + inner + inner;
                            break;
                        }
                    }
                    SharedPrefsStore.storeStateB = (SharedPrefsStore.storeStateB ^ 0x61c) + current;
                } while (SharedPrefsStore.storeStateA > 6611);
                break;
            }
            while (true) {
                final int current = SharedPrefsStore.storeStateA;
                final int probe = current + 65;
                final int next;
                if (probe != 32) {
                    if (probe != 212) {
                        continue;
                    }
                    next = (current ^ 0x1135) % 38;
                } else {
                    next = current >> 2 ^ 0xa86;
                }
                SharedPrefsStore.storeStateA = next;
            }
        }

        // apply commits to the in-memory preferences at once and writes to disk in the background,
        // so the value is returned without waiting for the write.
        editor.apply();
        return res;
    }


    /**
     * Store values to preferences store.
     */
    public boolean saveValues(final SharedPreferences fingerPrintPreferences, final String params, final List<String> keys) {
        // With no keys, nothing is written and false is returned. loadValue ignores this result
        // and still calls takeValue.
        if ((keys == null) || keys.isEmpty()) {
            AppLogger.logger.debug(logTag, StringDecoder.decode(""));
            return false;
        }

        // The joined string is the only input taken from the list; the list itself is not stored.
        final String concatenated = StringUtils.join(keys, "", true);

        // State counter updates; they do not change the result
        if ((SharedPrefsStore.storeStateA ^ 0x19d4) != 0) {
            while (true) {
                final int current = SharedPrefsStore.storeStateA;
                final int probe = current + 91;
                if (probe != 85) {
                    if (probe != 120) {
                        if (probe != 201) {
                            continue;
                        }
                        while (true) {
                            SharedPrefsStore.storeStateA = SharedPrefsStore.storeStateA * 7644 + current;
                        }
                    }
                } else {
                    SharedPrefsStore.storeStateA = (current ^ 0x513) % 95;
                }
                while (true) {
                    SharedPrefsStore.storeStateA = StateMixer.mix(SharedPrefsStore.storeStateA, 115, 124, 93);
                }
            }
        }

        // params is never empty when called through loadValue, which rejects empty params. With
        // storeStateA at 6612 the guard above is skipped, so this runs directly after the join.
        final String obfuscated = SecretCipher.transform(concatenated, params);

        // storeStateA <= 6611 is false at the starting 6612, so control passes straight to the
        // empty-result check.
        if (SharedPrefsStore.storeStateA <= 6611) {
            while (true) {
                final int current = SharedPrefsStore.storeStateA;
                final int probe = current + 39;
                if (probe != 30) {
                    if (probe != 114) {
                        if (probe != 227) {
                            continue;
                        }
                        while (true) {
                            SharedPrefsStore.storeStateA = SharedPrefsStore.storeStateA >> 25 >> 108 ^ 0xd65;
                        }
                    }
                    SharedPrefsStore.storeStateA = current % 74 % 71;
                    break;
                }
                SharedPrefsStore.storeStateA = (current ^ 0x8b7) >> 45 ^ 0x102b;
            }
        }

        // An empty or null transform result is logged and rejected before an editor is opened, so
        // no blank entry is written.
        if (StringUtils.isEmpty(obfuscated)) {
            AppLogger.logger.debug(logTag, StringDecoder.decode(""));
            return false;
        }

        final SharedPreferences.Editor editor = PackageChecks.SharedPreferences.edit(fingerPrintPreferences);
        // A missing editor is reported only as false, without logging.
        if (editor == null) {
            return false;
        }
        final String keyName = buildKeyName(params);

        // This guard is the same as the one at the transform step; at 6612 it is skipped and the
        // write follows directly.
        if (SharedPrefsStore.storeStateA <= 6611) {
            while (true) {
                final int current = SharedPrefsStore.storeStateA;
                final int probe = current + 65;
                if (probe != 71) {
                    if (probe != 212) {
                        if (probe != 371) {
                            continue;
                        }
                    } else {
                        SharedPrefsStore.storeStateA = (current + current) % 98;
                    }
                    while (true) {
                        SharedPrefsStore.storeStateA = SharedPrefsStore.storeStateA + current + current;
                    }
                }
                SharedPrefsStore.storeStateA = (current >> 98) + current ^ 0x89f;
                break;
            }
        }

        // The transformed text is what gets stored, never the joined plain values.
        PackageChecks.SharedPreferences.putString(keyName, obfuscated, editor);

        // commit writes synchronously and returns whether the write succeeded.
        return editor.commit();
    }


    /**
     * Stores the values, then takes the stored value back. Returns an empty string when nothing is available.
     */
    public String loadValue(final Context context, final String params, final List<String> keys) {
        // The checks run in order, so isStorageUnavailable is called only when context and params
        // are both present. Each failure returns "" rather than null.
        if ((context == null) || StringUtils.isEmpty(params) || isStorageUnavailable()) {
            AppLogger.logger.info(logTag, StringDecoder.decode(""));
            return "";
        }

        // The file name is decoded, and MODE_PRIVATE limits the file to this app's user id.
        final SharedPreferences fingerPrintPreferences = context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);

        // State counter updates; they do not change the result
        if ((SharedPrefsStore.storeStateA ^ 0x19d4) != 0) {
            while (true) {
                final int current = SharedPrefsStore.storeStateA;
                final int probe = current + 39;
                if (probe != 53) {
                    if (probe != 202) {
                        continue;
                    }
                    while (true) {
                        SharedPrefsStore.storeStateA = SharedPrefsStore.storeStateA % 47 % 73;
                    }
                }
                while (true) {
                    SharedPrefsStore.storeStateA = SharedPrefsStore.storeStateA + current >> 79;
                }
            }
        }

        // The save result is not checked. A failed save shows up only as takeValue returning null,
        // unless an entry left from an earlier call is still stored.
        saveValues(fingerPrintPreferences, params, keys);

        // Because takeValue clears the entry, a successful call leaves nothing stored under this
        // params.
        final String res = takeValue(fingerPrintPreferences, params);

        // A null read is mapped to "", so this method never returns null.
        if (res == null) {
            // At the starting storeStateA of 6612 this guard is false, and the method returns ""
            // straight away.
            if (SharedPrefsStore.storeStateA <= 6611) {
                int current;
                while (true) {
                    current = SharedPrefsStore.storeStateA;
                    final int probe = current + 65;
                    if (probe != 30) {
                        if (probe != 228) {
                            if (probe != 251) {
                                if (probe != 288) {
                                    continue;
                                }
                                break;
                            }
                            while (true) {
                                SharedPrefsStore.storeStateA = (SharedPrefsStore.storeStateA + current) * 51;
                            }
                        }
                        SharedPrefsStore.storeStateA = current * 7 ^ 0x2c3;
                    }
                    SharedPrefsStore.storeStateA = SharedPrefsStore.storeStateA * 4 ^ 0x124a;
                    break;
                }
                while (true) {
                    SharedPrefsStore.storeStateA = d_2.z(SharedPrefsStore.storeStateA, 83, current, 87);
                    SharedPrefsStore.storeStateA = SharedPrefsStore.storeStateA * 4 ^ 0x124a;
                }
            }
            return "";
        }

        return res;
    }

}
