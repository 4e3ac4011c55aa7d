/*
 * Gathers distinct error messages into a shared static set. reportException logs and forwards only
 * security exceptions, reportMessage logs and records directly, and recordMessage strips one
 * leading prefix before adding the text under seenLock. describeSeen returns the set as a string,
 * or an empty string when it is empty, and clearSeen empties it.
 */
package app.profiling;

import java.util.HashSet;
import java.util.Set;

class ErrorReporter
{
    private static String PREFIX = TextDecoder.decodeText("");
    private static String ALT_PREFIX = TextDecoder.decodeText("");
    private ErrorReporter()
    {

    }

    public static void reportSecurityException(Exception e)
    {
        // Any exception that is not a SecurityException is ignored.
        if (!(e instanceof SecurityException))
        {
            return;
        }

        String msg = e.toString();

        String containString = TextDecoder.decodeText("");
        msg = StringUtils.replaceWith(msg, containString, " ", true);

        // A message with no text left after the replacement is dropped rather than recorded.
        if (!StringUtils.hasText(msg))
        {
            return;
        }

        ErrorReporter.recordMessage(msg);
    }

    public static void reportException(Exception e, String logTag)
    {
        String message = TextDecoder.decodeText("");
        AppLogger.Dev.log(logTag, message, e.toString());
        ErrorReporter.reportSecurityException(e);
    }


    public static void recordMessage(String message)
    {
        final int appLen = PREFIX.length();

        // A prefix is removed only when it starts the message; PREFIX is tested first, so
        // ALT_PREFIX is tried only if PREFIX does not match.
        if(message.indexOf(PREFIX) == 0)
        {
            message = message.substring(appLen);
        }
        else if(message.indexOf(ALT_PREFIX) == 0)
        {
            message = message.substring(ALT_PREFIX.length());
        }

        synchronized(seenLock)
        {
            // Being a set, identical messages are stored once however often they are reported.
            seenErrors.add("" + message + "");
        }
    }

    /**
     * The parameter shadows the static field; each entry of the given set is passed through
     * recordMessage into the shared set.
     */
    public static void reportAll(Set<String> seenErrors)
    {
        for(String errorMsg : seenErrors)
        {
            ErrorReporter.recordMessage(errorMsg);
        }
    }

    public static void reportMessage(String message, String logTag)
    {
        AppLogger.Dev.log(logTag, TextDecoder.decodeText(""), message);
        ErrorReporter.recordMessage(message);
    }

    /**
     * Shared by all callers; every access is synchronized on seenLock.
     */
    private final static Set<String> seenErrors = new HashSet<>();

    private final static Object seenLock = new Object();


    public static String describeSeen()
    {
        synchronized (seenLock)
        {
            if (!seenErrors.isEmpty())
            {
                return seenErrors.toString();
            }
        }

        return "";
    }

    public static void clearSeen()
    {
        synchronized (seenLock)
        {
            seenErrors.clear();
        }
    }
}
