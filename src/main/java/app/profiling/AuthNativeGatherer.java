/*
 * Wraps a native helper behind one shared instance. checkLibraryPresence first tries
 * loadNativeLibrary; when that fails it scans the app's native library directory for a matching
 * file and records the outcome in nativeLibFound. The loaded flag is set under a lock and gates
 * every later native call. getTamperCode, attestDevice, cancelAttest, signData and sha256Hex each
 * return 0, null or -1 when the library is not loaded or the native call throws, logging the
 * throwable instead of passing it on. A successful load must therefore happen before these methods
 * return native results.
 */
package app.profiling;

import android.content.ContentResolver;
import android.content.Context;

import com.lexisnexisrisk.threatmetrix.AuthNativeGathererHelper;

import java.io.File;
import java.io.FilenameFilter;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

class AuthNativeGatherer
{
    /**
     * Log tag for every log call here, assigned in the static initializer further down.
     */
    private static String LT;

    /**
     * Serializes load attempts so that two threads do not run the native loader at the same time.
     */
    private final Lock loadLock = new ReentrantLock();

    /**
     * Once true it stays true: loadNativeLibrary returns early before any path that could reset
     * it.
     */
    boolean loaded = false;

    /**
     * Set only by checkLibraryPresence after a failed load and never cleared, so isAvailable can
     * tell "file present but not loadable" from "no file".
     */
    boolean nativeLibFound = false;

    private final AuthNativeGathererHelper nativeHelper = new AuthNativeGathererHelper();
    
    public AuthNativeGatherer()
    {
    }

    /**
     * Returns the instance built by the nested holder; the public constructor can still create
     * separate instances with their own flags.
     */
    public static AuthNativeGatherer getInstance()
    {
        return AuthNativeGathererInstanceMaker.getInstance();
    }

    public boolean checkLibraryPresence(Context context, String libraryName)
    {
        String filesDirPath = context.getFilesDir().getAbsolutePath();
        String nativeLibDirPath = context.getApplicationInfo().nativeLibraryDir;
        
        if(!loadNativeLibrary(libraryName, filesDirPath))
        {
            // The filter is a substring match: libraryName "abc" accepts both "libabc.so" and
            // "libabcd.so".
            FilenameFilter fileFilter = new FilenameFilter()
            {
                String pattern = libraryName;
                    
                @Override
                public boolean accept(File dir, String name)
                {
                    return name.contains(pattern);
                }
            };
            File nativeLibDir = new File(nativeLibDirPath);
            // File.list returns null when the directory is missing or unreadable, which is why the
            // result is null-checked.
            String[] nativeLibList = nativeLibDir.list(fileFilter);

            if (nativeLibList != null && nativeLibList.length != 0)
            {
                nativeLibFound = true; 
            }
        }
        
        // Returns the load result, not nativeLibFound; the file-presence outcome is read through
        // isAvailable.
        return loaded;
    }

    public boolean loadNativeLibrary(String libraryName, String filesDirPath)
    {
        if(loaded)
        {
            return true;
        }
        
        try
        {
            loadLock.lock();
            // Checked again under the lock because another thread may have finished loading while
            // this one waited.
            if(loaded)
            {
                return loaded;
            }

            loaded = nativeHelper.UcVCQC(libraryName, filesDirPath);
            if(loaded)
            {
                Log2.i(LT, StringDecoder.decode(""));
            }
            else
            {
                Log2.i(LT, StringDecoder.decode(""));
            }
        }
        catch(UnsatisfiedLinkError e)
        {
            // Link failures log only the error message, while other throwables are logged with the
            // throwable itself.
            loaded = false;
            Log2.e(LT, StringDecoder.decode("") + e.getMessage());
        }
        catch(Throwable e)
        {
            loaded = false;
            Log2.e(LT, StringDecoder.decode(""), e);
        }
        finally
        {
            // Runs on every path, including the early return above, so the lock is always
            // released.
            loadLock.unlock();
        }
        
        return loaded;
    }

    // True only when the library file is present but could not be loaded
    public boolean isAvailable()
    {
        if(loaded)
        {
            return false;
        }

        if(nativeLibFound)
        {
            return true;
        }

        return false;
    }

    public long getTamperCode(int magic)
    {
        // A result of 0 means "not loaded", "native call failed" or a genuine native value of 0;
        // callers cannot tell these apart.
        long tamperCode = 0;

        try
        {
            if(loaded)
            {
                tamperCode = nativeHelper.getTamperCode(magic);
            }
        }
        catch(Throwable e)
        {
            tamperCode = 0;

            Log2.e(LT, StringDecoder.decode(""), e);
        }

        return tamperCode;
    }

    public boolean isLoaded()
    {
        return this.loaded;
    }


    public Map<String, String> attestDevice(String appSecret, String orgId, Context applicationContext)
    {
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");

        Map<String, String> attestMap = null;

        try
        {
            // Not loaded leaves attestMap null; loaded but with an array length other than 1 or 6
            // yields an empty map.
            if(loaded)
            {
                attestMap = new HashMap<>();

                String[] attestResultArray = nativeHelper.attestStrongID(appSecret, orgId, applicationContext, AttestOptions.current);

                // A one-element result becomes a single entry, while a six-element result is
                // rearranged into six keys plus one key explicitly mapped to null, which HashMap
                // permits.
                if(attestResultArray.length == 1)
                {
                    attestMap.put(StringDecoder.decode(""), attestResultArray[0]);
                }
                else if(attestResultArray.length == 6)
                {
                    attestMap.put(StringDecoder.decode(""), attestResultArray[4]);
                    attestMap.put(StringDecoder.decode(""), attestResultArray[0]);
                    attestMap.put(StringDecoder.decode(""), attestResultArray[2]);
                    attestMap.put(StringDecoder.decode(""), attestResultArray[1]);
                    attestMap.put(StringDecoder.decode(""), attestResultArray[3]);
                    attestMap.put(StringDecoder.decode(""), attestResultArray[5]);
                    attestMap.put(StringDecoder.decode(""), null);
                }
            }
        }
        catch(Throwable e)
        {
            String err = StringDecoder.decode("");
            
            Log2.e(LT, err, e);
            // On any throwable the partially filled map is discarded and null is returned.
            return null;
        }

        return attestMap;
    }

    public int cancelAttest()
    {
        // -1 is returned both when the library is not loaded and when the native cancel throws.
        int result = -1;

        try
        {
            if(loaded)
            {
                result = (nativeHelper.cancel());
            }
        }
        catch(Throwable e)
        {
            result = -1; 
            Log2.e(LT, StringDecoder.decode(""), e);
        }

        return result;

    }

    public byte[] signData(byte[] data, ContentResolver resolver)
    {
        // Stays null when not loaded or when signing throws, so null means no signature was
        // produced.
        byte[] signature = null;
        try
        {
            if(loaded)
            {
                signature = nativeHelper.sign(data, resolver);
            }
        }
        catch(Throwable e)
        {
            Log2.e(LT, StringDecoder.decode(""), e);
        }

        return signature;
    }

    /**
     * Runs when the class is initialized, before any instance method can log with LT.
     */
    static
    {
        LT = Log2.tagFor(AuthNativeGatherer.class);
    }
    public String sha256Hex(byte[] data)
    {
        String hexString = null;
        try 
        {
            // Null input is skipped without a native call and yields null.
            if(loaded && data != null)
            {
                hexString = nativeHelper.sha256HexEncode(data);
            }
        } 
        catch (Throwable e)
        {
            Log2.e(LT, StringDecoder.decode(""), e);
        }

        return hexString;
    }



    /**
     * Holds the eagerly created instance; JVM class initialization creates it once, on first
     * access to this holder.
     */
    public static class AuthNativeGathererInstanceMaker
    {
        private final static AuthNativeGatherer instance = new AuthNativeGatherer();

        private AuthNativeGathererInstanceMaker()
        {
            
        }

        public static AuthNativeGatherer getInstance()
        {
            return instance;
        }
    }
}
