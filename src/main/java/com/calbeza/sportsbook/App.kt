/*
 * Sets up process-wide state when the app starts and keeps a static handle to the running
 * Application, so code without a Context can reach it. onCreate runs a fixed sequence: the native
 * library and network interceptor, a crash handler wrapping the previous default, preferences,
 * remote config, an endpoint config built from the last saved domain, the loggers, cookies,
 * Firebase and messaging. The analytics sink is created only after super.onCreate. Companion
 * helpers return defaults or do nothing until the constructor has stored the instance. Crashes are
 * written to a private file when they happen on the main thread and are then sent to the logger,
 * and trim-memory callbacks clear the bitmap pool and log heap figures.
 */
package com.calbeza.sportsbook

import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Looper
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import com.calbeza.ashes.AshesInterceptor
import com.calbeza.gen6.cookies.CookieStore2
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.net.InterceptorHolder
import com.calbeza.gen6.reporting.AppEventLogger
import com.calbeza.gen6.reporting.ContentAnalytics
import com.calbeza.gen6.reporting.LogSink
import com.calbeza.gen6.reporting.ReportingSink
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.ui.ViewAnimator
import com.calbeza.gen6.util.AppSessionEvent
import com.calbeza.gen6.util.ClientErrorReporter
import com.calbeza.gen6.util.CounterLogger
import com.calbeza.gen6.util.PassCodeKey
import com.calbeza.gen6.util.PreferencesStore
import com.calbeza.gen6.util.SettingKey
import com.calbeza.gen6.util.UtilCollectionHolder
import com.calbeza.mainmodule.AffiliateCodeTracker
import com.calbeza.mainmodule.AshesSessionDelegate
import com.calbeza.optimovemodule.OptimoManager
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import app.remoteconfig.EndpointConfig
import app.remoteconfig.RemoteConfigManager
import java.io.FileOutputStream
import java.net.URL

class App() : Application()
{
    /**
     * Runs at construction, before onCreate, so companion helpers can use the instance as soon as
     * the system creates the Application.
     */
    init {
        instance = this
    }

    companion object AppCompanion
    {
        // Written only through setActivityAndRefresh, which accepts null.
        var currentActivity : AppCompatActivity? = null
            private set
        // Null until construction; every helper reads it with ?. and falls back to a default or
        // no-op when it is absent.
        private var instance : App? = null

        // PackageInfo.versionName can be null, and "Unknown" replaces it.
        @JvmStatic
        fun versionNameOf(app: App) : String =
            app.applicationContext.packageManager.getPackageInfo(app.applicationContext.packageName, 0).versionName ?: "Unknown"

        // Reads the deprecated int versionCode on every API level; any exception from the lookup
        // leaves "Unknown".
        @JvmStatic
        fun versionCodeOf(app: App) : String
        {
            var versionCode = "Unknown"
            try {
                @Suppress("DEPRECATION")
                versionCode = app.applicationContext.packageManager.getPackageInfo(app.applicationContext.packageName, 0).versionCode.toString()
            } catch (e: Exception) {
            }
            return versionCode
        }

        // Null before the App instance exists.
        val appContext : Context?
            get() = instance?.applicationContext

        // Each call also hands ViewAnimator the application context, not the activity.
        fun setActivityAndRefresh(activity : AppCompatActivity?)
        {
            currentActivity=activity
            ViewAnimator.setAppContext(appContext)
        }

        fun registerLifecycleCallback(callback: Application.ActivityLifecycleCallbacks)
        {
            instance?.registerActivityLifecycleCallbacks(callback)
        }

        fun unregisterLifecycleCallback(callback: Application.ActivityLifecycleCallbacks)
        {
            instance?.unregisterActivityLifecycleCallbacks(callback)
        }

        // Reads the installer package through getInstallSourceInfo on API 30 and later, and
        // through the deprecated getInstallerPackageName before that. It returns true only when
        // the installer is one of the two listed packages and stores the result in preferences.
        // With no instance it returns false and stores nothing.
        fun isInstalledFromPlayStore() : Boolean
        {
            val validInstallers = listOf("com.android.vending", "com.google.android.feedback")
            var isValid = false
            instance?.applicationContext?.let {
                val installer : String?
                if (Build.VERSION.SDK_INT >= 30) {
                    val sourceInfo = it.packageManager.getInstallSourceInfo(it.packageName)
                    installer = sourceInfo.installingPackageName
                } else {
                    @Suppress("DEPRECATION")
                    installer = it.packageManager.getInstallerPackageName(it.packageName)
                }
                // A null installer counts as not installed from the store.
                isValid = installer != null && validInstallers.contains(installer)

                PreferencesStore.setBooleanForContext(PassCodeKey.INSTALLED_FROM_PLAY_STORE, isValid)
            }

            return isValid
        }

        fun initMainModule()
        {
            instance?.let {
                AffiliateCodeTracker.instance.initAppsFlyer(it)
            }
        }

        fun initFirebaseAnalytics()
        {
            instance?.let {
                AppEventLogger.getInstance().firebaseAnalytics = FirebaseAnalytics.getInstance(it)
            }
        }

        // Any status other than SUCCESS gives false, including states the user could resolve, such
        // as a required update.
        fun checkPlayServices(context: Context): Boolean {
            var result = true
            val api = GoogleApiAvailability.getInstance()
            val resultCode = api.isGooglePlayServicesAvailable(context)
            if(resultCode != ConnectionResult.SUCCESS) {
                result = false
            }
            return result
        }

        // AssertionError is dropped: it is not reported and the default handler is not called.
        // Other throwables are reported first. The previous default handler then runs only for a
        // main-thread crash, so a background-thread exception is logged but not passed on.
        private fun handleUncaughtException(app: App, defaultHandler: Thread.UncaughtExceptionHandler?, thread: Thread, exception: Throwable)
        {
            if (exception is AssertionError)
                return

            app.reportUncaughtException(thread, exception)

            if (Looper.myLooper() != Looper.getMainLooper())
                return

            defaultHandler?.uncaughtException(thread, exception)
        }
    }

    /**
     * Lazy, so the package manager is queried at most once per App, when a logger is first built
     * in onCreate.
     */
    private val versionName = lazy {App.versionNameOf(this)}
    private val versionCode = lazy {App.versionCodeOf(this)}

    private fun getVersionName() : String
    {
        return versionName.value
    }

    private fun getVersionCode() : String
    {
        return versionCode.value
    }

    /**
     * Throwables whose message contains the runtime-shutdown text are ignored. Every other
     * throwable is printed and sent to the logger. A main-thread crash is also written to the
     * crash file first.
     */
    private fun reportUncaughtException(thread: Thread, exception: Throwable)
    {
        if (exception.message?.contains("Thread starting during runtime shutdown") == true)
            return

        exception.printStackTrace()

        // The crash log file is only written for crashes on the main thread
        if (Looper.myLooper() == Looper.getMainLooper()) {
            val mainStackTrace = exception.stackTrace
            val stackTrace = TextUtils.join(System.lineSeparator(), mainStackTrace)
            val errorMessage = exception.message

            val errorMessageWithCause = "Error Message: $errorMessage -> ${exception.cause}" + System.lineSeparator()
            // Report layout: a message and cause line, the stack frames one per line, the thread
            // name, then the client error payload JSON.
            val stackTraceReport = errorMessageWithCause + stackTrace + System.lineSeparator() + thread.name + System.lineSeparator() + ClientErrorReporter.buildPayloadJson()

            val fileOutputStream: FileOutputStream
            try {
                // MODE_PRIVATE truncates any existing file, so only the latest main-thread crash
                // is kept.
                fileOutputStream = this.openFileOutput("crash_log.txt", MODE_PRIVATE)
                fileOutputStream.write(stackTraceReport.toByteArray())
                fileOutputStream.close()

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        AppGlobals.logger.error("Uncaught Exception", mapOf<String, String>(
                Pair("Thread: ", thread.name),
                Pair("Exception: ", exception.message.toString()),
                Pair("Cause: ", exception.cause.toString())
        ), stackTrace = exception.stackTrace)
    }

    /**
     * The native library is loaded before the interceptor is constructed. The delegate wraps the
     * same interceptor, which is then published through InterceptorHolder.
     */
    private fun initNativeAndNetwork(context : Context) {
        System.loadLibrary("ashes365")

        val interceptor = AshesInterceptor(context)
        AshesSessionDelegate(interceptor)
        InterceptorHolder.interceptor = interceptor
    }

    /**
     * Takes a heap snapshot, clears the bitmap pool, counts the session event, then snapshots
     * again, so the log shows the heap before and after the cleanup.
     */
    private fun reportBackgroundMemoryWarning(warningLevel:String) {
        val preCleanupMem = MemorySnapshot()

        LayoutView.BitmapPool.clear()
        CounterLogger.logSessionEvent(AppSessionEvent.MemoryWarningBackground)

        val postCleanupMem = MemorySnapshot()

        AppGlobals.logger.warn("Memory warning", mapOf<String, String>(Pair("warningLevel: ", warningLevel),
                Pair("Pre Cleanup Heap: ", preCleanupMem.maxMb.toString()),
                Pair("Pre Cleanup Used: ",preCleanupMem.usedMb.toString()),
                Pair("Pre Cleanup Free: ", preCleanupMem.freeMb.toString()),
                Pair("Post Cleanup Heap: ", postCleanupMem.maxMb.toString()),
                Pair("Post Cleanup Used: ",postCleanupMem.usedMb.toString()),
                Pair("Post Cleanup Free: ", postCleanupMem.freeMb.toString())))
    }

    /**
     * Always clears the pool and counts the event. Snapshots and the warning are produced only
     * when log is true, and onTrimMemory passes true only for RUNNING_CRITICAL.
     */
    private fun reportForegroundMemoryWarning(warningLevel:String, log : Boolean? = false) {
        //Check to only allow foreground message when LOG flag is set.
        val preCleanupMem = if (log == true) MemorySnapshot() else null

        LayoutView.BitmapPool.clear()
        CounterLogger.logSessionEvent(AppSessionEvent.MemoryWarningForeground)

        if(log == true){
            val postCleanupMem = MemorySnapshot()

            AppGlobals.logger.warn("Memory warning", mapOf<String, String>(Pair("warningLevel: ", warningLevel),
                    Pair("Pre Cleanup Heap: ", preCleanupMem?.maxMb.toString()),
                    Pair("Pre Cleanup Used: ", preCleanupMem?.usedMb.toString()),
                    Pair("Pre Cleanup Free: ", preCleanupMem?.freeMb.toString()),
                    Pair("Post Cleanup Heap: ", postCleanupMem.maxMb.toString()),
                    Pair("Post Cleanup Used: ",postCleanupMem.usedMb.toString()),
                    Pair("Post Cleanup Free: ", postCleanupMem.freeMb.toString())))
        }
    }

    //region App Lifecycle Overrides
    override fun onCreate()
    {
        initNativeAndNetwork(this)

        // Captured before it is replaced, so handleUncaughtException can chain to the previous
        // handler.
        val defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { t, e -> handleUncaughtException(this, defaultUncaughtExceptionHandler, t, e) }

        // Must be initialised before the LAST_DOMAIN reads below.
        PreferencesStore.init( this)

        RemoteConfigManager.initialize()

        ContentAnalytics.init(this)

        // Uses the saved domain when it is non-empty and the built-in default otherwise. URL()
        // throws if a saved value is not a valid URL.
        val domain = if (!PreferencesStore.getStringPref(SettingKey.LAST_DOMAIN).isNullOrEmpty())
            PreferencesStore.getStringPref(SettingKey.LAST_DOMAIN)
        else
            "https://www.sportsbook.example"
        AppGlobals.config = EndpointConfig(null, URL(domain), "/SportsBook.API/Web", ArrayList(), ArrayList())
        // Built from the lazily read version strings; reportUncaughtException and the memory
        // warnings write through this logger.
        AppGlobals.logger = LogSink.create(this.getVersionName(), this.getVersionCode())

        CookieStore2.instance.initialize(this)
        UtilCollectionHolder.logAnrInfo(this)

        // Firebase's project from the app's resources; the push manager's device token needs it.
        FirebaseApp.initializeApp(this)

        OptimoManager.getInstance().start(this)

        // super.onCreate runs only after all of the setup above, and only the analytics sink is
        // assigned after it.
        super.onCreate()

        AppGlobals.analyticsLogger = ReportingSink.create(this.getVersionName(), this.getVersionCode())
    }

    /**
     * Heap figures in whole megabytes. freeMb is the headroom up to the heap limit, not
     * Runtime.freeMemory. Example: max 512, total 200 and free 50 give usedMb 150 and freeMb 362.
     */
    data class MemorySnapshot(
        private val runtime: Runtime = Runtime.getRuntime()
    ) {
        private val bytesPerMb = 1024L * 1024L

        /**
         * Integer division, so each figure is truncated down to whole MB.
         */
        val maxMb: Long   = runtime.maxMemory()   / bytesPerMb
        val usedMb: Long  = (runtime.totalMemory() - runtime.freeMemory()) / bytesPerMb
        val freeMb: Long  = maxMb - usedMb
    }


    /**
     * RUNNING_* levels take the foreground path and BACKGROUND, MODERATE and COMPLETE take the
     * background path. Any other level, such as UI_HIDDEN, only reaches super.
     */
    override fun onTrimMemory(level: Int)
    {
        when (level)
        {
            TRIM_MEMORY_RUNNING_MODERATE -> reportForegroundMemoryWarning("RUNNING_MODERATE")
            TRIM_MEMORY_RUNNING_LOW      -> reportForegroundMemoryWarning("RUNNING_LOW")
            TRIM_MEMORY_RUNNING_CRITICAL -> reportForegroundMemoryWarning("RUNNING_CRITICAL", true)
            TRIM_MEMORY_BACKGROUND       -> reportBackgroundMemoryWarning("TRIM_BACKGROUND")
            TRIM_MEMORY_MODERATE         -> reportBackgroundMemoryWarning("TRIM_MODERATE")
            TRIM_MEMORY_COMPLETE         -> reportBackgroundMemoryWarning("TRIM_COMPLETE")
        }
        super.onTrimMemory(level)
    }
    //endregion
}
