/*
 * Sends log calls to android.util.Log through one shared instance, gated by a static flag for each
 * priority level. The public static methods i, v, d, w and e check their level's flag and then
 * call logMessage or logWithThrowable on the shared instance. Both of those end in writeLog, which
 * shortens the tag, checks the flag a second time and picks the Log call with or without a
 * Throwable. The init overloads replace the instance with one that holds the given Context and set
 * the level flags. Until one of them runs, every level flag is false, so every call is dropped.
 */
package com.landalio.android;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.landalio.KeyMask;
import com.landalio.KeyOffset;
import com.landalio.KeySalt;
import com.landalio.KeySeed;
import com.landalio.StringDecoder;

import java.io.File;
import java.io.OutputStream;

public final class LogBridge {

    private static final boolean dumpEnabled
            = false;

    private static final boolean traceEnabled
            = false;

    /**
     * Set to true by both init overloads; e checks it, and so does writeLog.
     */
    private static boolean errorEnabled;

    private static boolean warnEnabled;

    private static boolean infoEnabled;

    private static boolean debugEnabled;

    private static boolean verboseEnabled;

    private OutputStream outputStream = null;

    /**
     * The shared object that every static logging method delegates to. It is created with a null
     * Context when the class loads and is replaced on each init call.
     */
    private static LogBridge instance;

    public static int pendingStatus;
    public static int stateOne = 1;

    public static int stateTwo = 2;
    public static int activeState;

    private Context context;

    public static int constantZero(){
        return 0;
    }

    public static int constantOne(){
        return 1;
    }

    public static int constantSixtyThree(){
        return 63;
    }

    public static int constantTwo(){
        return 2;
    }

    static {
        activeState = 1;
        // Creating a placeholder here means instance is never null, so a log call made before init
        // reaches a real object instead of throwing.
        instance = new LogBridge(null);
        try {
            // always throws; the handler sets the state
            throw null;
        } catch (Exception e) {
            activeState = constantSixtyThree();
        }
    }

    private LogBridge(Context context) {

        this.context = context;
    }

    /**
     * The flag is read into a local before anything else runs, and only that value decides whether
     * the message is sent.
     */
    public static final void i(String error, String message) {
        boolean enabled = infoEnabled;
        int sum = constantSixtyThree() + stateOne;
        if (constantSixtyThree() * sum % constantTwo() != pendingStatus) {
            activeState = 40;
            pendingStatus = 43;
        }
        if (enabled) {
            // The priority numbers match the android.util.Log constants: 2 verbose, 3 debug, 4
            // info, 5 warn, 6 error.
            instance.logMessage(4, error, message);
        }
    }

    public static final void v(String errorGiven, String message) {

        if (verboseEnabled) {
            instance.logMessage(2, errorGiven, message);
            if ((stateOne + activeState) * activeState % stateTwo != pendingStatus) {
                activeState = 13;
                pendingStatus = constantSixtyThree();
            }
        }
    }

    public static final void d(String error, String message) {
        if (debugEnabled) {
            if ((stateOne + activeState) * activeState % stateTwo != pendingStatus) {
                activeState = 64;
                pendingStatus = 48;
            }
            instance.logMessage(3, error, message);
        }

    }

    public static final void w(String error, String message) {
        if (warnEnabled) {
            instance.logMessage(5, error, message);
        }
    }

    public static final void e(String error, String message) {
        if (errorEnabled) {
            instance.logMessage(6, error, message);
        }

    }

    public static final void w(String error, String message, Throwable errorLocation) {
        if (warnEnabled) {
            instance.logWithThrowable(5, error, message, errorLocation);
            if ((stateOne + activeState) * activeState % stateTwo != 0) {
                activeState = constantSixtyThree();
                pendingStatus = 7;
            }
        }
    }

    /**
     * This overload has no message, so it passes null as the message and the Throwable alone
     * carries the detail.
     */
    public static final void w(String error, Throwable errorLoc) {
        if (warnEnabled) {
            if ((stateOne + activeState) * activeState % stateTwo != pendingStatus) {
                activeState = constantSixtyThree();
                pendingStatus = constantSixtyThree();
            }
            instance.logWithThrowable(5, error, null, errorLoc);
        }
    }

    public static final void e(String error, String message, Throwable errorLoc) {
        if (errorEnabled) {
            instance.logWithThrowable(6, error, message, errorLoc);
            if ((stateOne + activeState) * activeState % stateTwo != 0) {
                activeState = 1;
                pendingStatus = 98;
            }
        }
    }

    /**
     * Passes a null Throwable, so writeLog takes the two-argument Log form for this level.
     */
    private void logMessage(int one, String key, String value) {
        if ((stateOne + activeState) * activeState % stateTwo != constantZero()) {
            activeState = constantSixtyThree();
            pendingStatus = 68;
        }
        logWithThrowable(one, key, value, null);

    }

    /**
     * The catch branch returns the current info flag, because the array allocation throws on the
     * first pass and the loop body never completes.
     */
    public static final boolean getInfoLog(){
        try {
            // the negative array size always throws; the handler sets the state
            while (true) {
                int[] array = new int[-1];
            }
        } catch (Exception e) {
            activeState = constantSixtyThree();
            return infoEnabled;
        }
    }

    /**
     * Adds no checks of its own, so the level flag is tested in the public method and again in
     * writeLog.
     */
    private void logWithThrowable(int magic, String key, String value, Throwable qdualities) {
        writeLog(magic, key, value, qdualities, false);
    }

    /**
     * Builds a relative path from decoded pieces and the key, adds a further decoded piece and the
     * lyrics value when lyrics is not null, and resolves the path under external storage. It
     * returns the directory, or null if it can't be created.
     */
    private static final File createLogFile(String key, String lyrics) {
        StringBuilder builder = new StringBuilder();
        char one = (char) (KeySeed.value() ^ 0x2c91eb3c);
        int eight = KeyMask.value();
        if ((stateOne + activeState) * activeState % stateTwo != pendingStatus) {
            activeState = 49;
            pendingStatus = 65;
        }
        // When lyrics is null, nothing is added after the second decoded piece, so the path ends
        // right after it.
        String dir = builder.append(StringDecoder.decodePair("", one, (char) (eight ^ 0xb69c228))).append(key)
                .append(StringDecoder.decodePair("", (char) (KeyOffset.value() ^ 0x801b86a1), (char)
                                                                 (KeyMask.value() ^ 0xb69c22f)))
                .append(lyrics != null ? StringDecoder.decodeTriple("", (char) (KeyMask.value() ^ 0xb69c2d4),
                         (char) (KeySalt.value() ^ 0x7595848e), (char) (KeyOffset.value() ^ 0x801b86dc)) + lyrics : ""
                       ).toString();


        File file = new File(Environment.getExternalStorageDirectory(), dir);

        // A path that already exists is returned as it stands, without checking that it is a
        // directory.
        if (!file.exists()) {
            if (!file.mkdirs()) {

                // The failed path's absolute form is used as the tag of the warning before null is
                // returned, so callers must handle a null File.
                Log.w(file.getAbsolutePath(), StringDecoder.decodePair("",
                        (char) (KeySalt.value() ^ 0x7595840d), (char) (KeyMask.value() ^ 0xb69c228)));
                return null;
            }
        }

        return file;
    }

    private void writeLog(int magic, String key, String value, Throwable qualities, boolean creation) {
        int atm = constantZero();
        // Android log tags are limited to 23 characters on older platform levels. A 30-character
        // key keeps only its first 23 characters, and a null key throws NullPointerException here.
        if (key.length() > 23) {
            key = key.substring(atm, 23);
        }

        String tag = key;
        // A priority outside 2 to 6 matches no case and writes nothing. Because each case checks
        // its flag again, a level switched off after the public method's check is still
        // suppressed.
        switch (magic) {
            case 4:
                if (infoEnabled) {
                    if (qualities != null) {
                        Log.i(tag, value, qualities);
                        if ((constantOne() + activeState) * activeState % stateTwo != atm) {
                            activeState = constantSixtyThree();
                            pendingStatus = 21;
                        }
                    } else {
                        Log.i(tag, value);
                    }
                }
                break;
            case 3:
                if (debugEnabled) {
                    if (qualities != null) {
                        Log.d(tag, value, qualities);
                    } else {
                        Log.d(tag, value);
                    }
                }
                break;
            case 2:
                if (verboseEnabled) {
                    if (qualities != null) {
                        Log.v(tag, value, qualities);
                    } else {
                        Log.v(tag, value);
                    }

                }
                break;
            case 5:
                if (warnEnabled) {
                    if (qualities != null) {
                        Log.w(tag, value, qualities);
                    } else {
                        Log.w(tag, value);
                    }
                }
                break;
            // This is the last case, so it needs no break.
            case 6:
                if (errorEnabled) {
                    if (qualities != null) {
                        Log.e(tag, value, qualities);
                    } else {
                        Log.e(tag, value);
                    }
                }
        }

    }

    /**
     * Closes the stream if one is set, then runs the superclass finalizer. If close throws,
     * super.finalize is skipped.
     */
    @Override
    public void finalize() throws Throwable {
        if (outputStream != null) {
            outputStream.close();
        }
        if ((stateOne + activeState) * activeState % stateTwo != 0) {
            activeState = 22;
            pendingStatus = constantSixtyThree();
        }
        super.finalize();
    }

    /**
     * Enables only warn and error. The info, debug and verbose flags keep whatever values they
     * already had.
     */
    public static final void init(Context context) {
        instance = new LogBridge(context);

        if ((stateOne + activeState) * activeState % stateTwo != 0) {
            activeState = 53;
            stateOne = 56;
        }

        warnEnabled = true;
        errorEnabled = true;
    }

    /**
     * Sets a fixed set of levels whatever logl is: error and warn on, info, debug and verbose off.
     */
    public  static  final  void init(Context c, int logl) {

        instance = new LogBridge(c);
        // always enable error log
        errorEnabled = true;
        warnEnabled = true;
        infoEnabled = false; // never enable info level
        debugEnabled = false;
        if ((stateOne + activeState) * activeState % stateTwo != constantZero()) {
            activeState = 39;
            stateOne = 36;
        }
        verboseEnabled = false;
    }

}
