/*
 * Sends app log messages to Android LogCat through static methods, one set per level, each gated
 * by a static flag. Each public call checks its flag, then goes through logLine or logThrowable to
 * logDispatch on the shared static instance. logDispatch checks the flag again, shortens the tag
 * and calls the matching Log method, with or without a throwable. Every level flag starts false,
 * so nothing is logged until an init call turns on warn and error.
 */
package app.accessibility;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

/**
 * This debugging class deals with writing to the Android LogCat.
 */
public final class DebugLog {

    private static final boolean fileLoggingEnabled = false;
    private static final boolean stackTraceEnabled = false;
    /**
     * Static booleans default to false, so debug, verbose and info stay off unless changed.
     */
    private static boolean debugEnabled;
    private static boolean verboseEnabled;
    private static boolean infoEnabled;
    private static boolean warnEnabled;
    private static boolean errorEnabled;
    public static int flowState = 2527;
    public static int phase = 6550;

    /**
     * Starts with a null context so the static methods have an instance to call before init runs.
     */
    private static DebugLog instance = new DebugLog(null);

    /**
     * A weak reference does not keep the context alive, so the stored context may be gone later.
     */
    private final WeakReference<Context> contextRef;

    private OutputStream outputStream = null;

    public static void e(String tag, String msg) {
        if (errorEnabled) {
            instance.logLine(Log.ERROR, tag, msg);
        }
    }

    public static void init(Context appCtx) {
        // Replaces the shared instance, so later calls use the new one; the level flags are static
        // and are not reset here.
        instance = new DebugLog(appCtx);
        warnEnabled = true;
        errorEnabled = true;
    }

    public static void w(String tag, String msg) {
        if (warnEnabled) {
            instance.logLine(Log.WARN, tag, msg);
        }
    }

    /**
     * Passes a null throwable, which makes logDispatch use the two-argument Log call.
     */
    private void logLine(int priority, String tag, String msg) {
        logThrowable(priority, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (errorEnabled) {
            instance.logThrowable(Log.ERROR, tag, msg, tr);
        }
    }

    public static void init(Context appCtx, int log) {
        // Unlike the one-argument init, this also sets verbose, info and debug to false, so it
        // turns them off again if they were on.
        instance = new DebugLog(appCtx);
        warnEnabled = true;
        errorEnabled = true;
        verboseEnabled = false;
        infoEnabled = false;
        debugEnabled = false;
    }

    private void logThrowable(int priority, String tag, String msg, Throwable tr) {
        logDispatch(priority, tag, msg, tr, false);
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (warnEnabled) {
            instance.logThrowable(Log.WARN, tag, msg, tr);
        }
    }

    @SuppressWarnings("unused")
    private void logDispatch(int priority, String tag, String msg, Throwable tr,
            boolean trimFileName) {

        // Ensure that the tag does not exceed maximum length allowed
        if (tag.length() > 23) {
            // Android limits log tags to 23 characters, so a 30-character tag keeps only its first
            // 23.
            tag = tag.substring(0, 23);
        }

        // Each case checks its flag again, so a priority whose flag is off writes nothing even
        // when called directly.
        switch (priority) {
            case Log.VERBOSE:
                if (!verboseEnabled) {
                    break;
                }

                if (tr != null) {
                    Log.v(tag, msg, tr);
                } else {
                    Log.v(tag, msg);
                }
                break;
            case Log.INFO:
                if (!infoEnabled) {
                    break;
                }

                if (tr == null) {
                    Log.i(tag, msg);
                } else {
                    Log.i(tag, msg, tr);
                }
                break;
            case Log.WARN:
                if (!warnEnabled) {
                    break;
                }

                if (tr != null) {
                    Log.w(tag, msg, tr);
                } else {
                    Log.w(tag, msg);
                }
                break;
            case Log.ERROR:
                if (!errorEnabled) {
                    break;
                }

                if (tr != null) {
                    Log.e(tag, msg, tr);
                } else {
                    Log.e(tag, msg);
                }
                break;
            // Log.DEBUG and any priority not listed above land here and are logged only when
            // debugEnabled is true.
            default:
                if (!debugEnabled) {
                    break;
                }

                if (tr == null) {
                    Log.d(tag, msg);
                } else {
                    Log.d(tag, msg, tr);
                }
                break;
        }
    }

    public static void w(String tag, Throwable tr) {
        if (warnEnabled) {
            // Passes a null message, so only the tag and throwable reach Log.w.
            instance.logThrowable(Log.WARN, tag, null, tr);
        }
    }

    /*
     * Private; instances are created through init()
     */
    private DebugLog(Context appCtx) {
        contextRef = new WeakReference<Context>(appCtx);
    }

    /** Returns the directory on external storage for the given package, creating it if needed; null if it cannot be created */
    private static File externalLogDir(String pkgname, String pathFormat) {
        // The path is a decoded prefix, then the package name, then a decoded suffix, with
        // pathFormat added at the end when it is not null.
        StringBuilder builder = new StringBuilder().append(StringDecoder.decode("")).append(pkgname)
                .append(StringDecoder.decode(""));
        String formattedTag;
        if (pathFormat != null) {
            formattedTag = "".concat(pathFormat);
        } else {
            formattedTag = "";
        }
        // The path is resolved under the root of external storage.
        File logDir = new File(Environment.getExternalStorageDirectory(), builder.append(formattedTag).toString());
        if (!logDir.exists()) {
            // mkdirs also creates missing parent directories; on failure a warning is logged with
            // the path as the tag and null is returned.
            if (!logDir.mkdirs()) {
                Log.w(logDir.getAbsolutePath(), StringDecoder.decode(""));
                return null;
            }
        }
        return logDir;
    }

    public static void d(String tag, String msg) {
        if (debugEnabled) {
            instance.logLine(Log.DEBUG, tag, msg);
        }
    }

    public static boolean getInfoLog() {
        return infoEnabled;
    }

    public static void i(String tag, String msg) {
        if (infoEnabled) {
            instance.logLine(Log.INFO, tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (verboseEnabled) {
            instance.logLine(Log.VERBOSE, tag, msg);
        }
    }

    @Override
    public void finalize() throws Throwable {

        // Close the output stream if any is open before finalizing this object
        if (outputStream != null) {
            // Closes the stream only when one was set.
            outputStream.close();
        }

        super.finalize();
    }
}
