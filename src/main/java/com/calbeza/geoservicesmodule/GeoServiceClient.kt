/*
 * Drives one geolocation round. The constructor settles a device identifier, tells the delegate it
 * is ready and starts a LocationTracker, passing this client as its LocationDelegate. Each
 * location is copied into the shared Payload.Instance, which is registered with this client so
 * that Payload.Complete hands the encrypted form to submitPayload. submitPayload posts that form
 * to the geostore and turns the reply into delegate callbacks, most of them posted to the main
 * looper. recordCounter marks progress with the numbers 1 to 5, and stop ends tracking.
 */
package com.calbeza.geoservicesmodule

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import java.io.BufferedReader
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL

/**
 * Construction has side effects: it tries to load the native library, reads or writes the
 * identifier in shared preferences and in a private file, and starts tracking.
 */
class GeoServiceClient @Throws(IOException::class) constructor(private val domain: URL, private val delegate: GeoServicesDelegate, private val tnt: String? = null, private val context: Context) :
        LocationDelegate, PayloadListener {

    companion object {

        /**
         * Shared by every client and assigned in each constructor, so the last client built sets
         * the value; reading it before any client exists throws
         * UninitializedPropertyAccessException.
         */
        lateinit var UQID : String

        /**
         * These static helpers are the runnables that the instance methods post to the main
         * looper, so the delegate callbacks made through them run on the main thread.
         */
        @JvmStatic
        fun triggerLocationUpdate(client: GeoServiceClient) {
            client.delegate.onLocationUpdate()
        }

        @JvmStatic
        fun triggerGeostoreFailed(client: GeoServiceClient) {
            client.delegate.geoServicesUnavailable(GeoErrorCode.Geostore.code)
        }

        @JvmStatic
        fun triggerCheckDelegate(client: GeoServiceClient) {
            client.delegate
        }

        @JvmStatic
        fun triggerLocationError(client: GeoServiceClient) {
            client.delegate.geoServicesUnavailable(GeoErrorCode.LocationError.code)
        }

        @JvmStatic
        fun triggerLocationTimeout(client: GeoServiceClient) {
            client.delegate.onLocationTimeout()
        }

        @JvmStatic
        fun triggerProviderDisabled(client: GeoServiceClient) {
            client.delegate.geoServicesUnavailable(GeoErrorCode.ProviderDisabled.code)
        }

        @JvmStatic
        fun triggerStopped(client: GeoServiceClient) {
            client.delegate.onCancelled()
        }
    }

    /**
     * Holds the current tracker; it is null before startTimer runs and after stopTimer.
     */
    private var timer: LocationTracker? = null

    init {
        delegate.recordCounter(1)

        try {
            // A load failure is swallowed, so construction continues without the library.
            System.loadLibrary("geoservices365")
        } catch (e: UnsatisfiedLinkError) {}

        // Prefers the stored uqid2 value. Otherwise it takes up to 32 characters of the Android
        // ID, and if exactly 32 are present it splits them 8-4-4-4-12 with dashes, so 32
        // characters become 36. That value is saved before upper-casing and then upper-cased for
        // use. A shorter ID doesn't match the pattern and is kept without dashes.
        val uqid = context.getSharedPreferences("com.calbeza.gen6.util.UserPreferences", 0)
            .getString("uqid2", null)?.uppercase()
            ?: Settings.Secure.getString(context.contentResolver, "android_id")
                .orEmpty().take(32).replace(Regex("(.{8})(.{4})(.{4})(.{4})(.{12})"), "$1-$2-$3-$4-$5")
                .also {
                    context.getSharedPreferences("com.calbeza.gen6.util.UserPreferences", 0).edit().putString("uqid2", it).apply()
                }
                .uppercase()
        // The file's lines are joined without separators. A missing file yields an empty string,
        // which the next step treats as a first run and fills with the current identifier.
        var persistentUQID = try {
            context.openFileInput("a.txt").bufferedReader().use {
                it.lineSequence().fold("") { total, current -> "$total$current" }
            }
        } catch (e: FileNotFoundException) {
            ""
        }
        if (persistentUQID.isEmpty()) {
            context.openFileOutput("a.txt", Context.MODE_PRIVATE).use {
                it.write(uqid.toByteArray())
            }
            persistentUQID = uqid
        }
        // A stored identifier that differs from the current one is reported as all zeros
        UQID = if (persistentUQID != uqid) "00000000-0000-0000-0000-000000000000" else uqid
        // Counter 2 marks that the identifier is settled. onInitialised fires before the tracker
        // is created, so the delegate hears of readiness before any tracker callback.
        delegate.recordCounter(2)

        delegate.onInitialised()

        startTimer()
    }

    override fun onUnavailable() {
        Handler(Looper.getMainLooper()).post { triggerCheckDelegate(this) }
    }

    override fun onLocation(withLocation: Location365?) {

        delegate.recordCounter(3)

        // An error code on the location is reported straight away on the calling thread, yet
        // processing goes on with the same location.
        withLocation?.errorCode?.let {
            delegate.geoServicesUnavailable(it.code, withLocation.errorReason)
        }
        // With developer settings on, ProviderDisabled is posted, but the round still continues
        // and the same check is later sent as jailbreak.
        if (DeveloperOptionsChecker(context).isDevelopmentSettingsEnabled()){
            Handler(Looper.getMainLooper()).post { triggerProviderDisabled(this) }
        }

        // A null location ends the round with a posted LocationError before counter 4.
        withLocation ?: run {
            Handler(Looper.getMainLooper()).post { triggerLocationError(this) }
            return
        }

        delegate.recordCounter(4)

        // Payload.Instance is one shared object. Registering this client as its delegate routes
        // the later Complete call to this client's submitPayload, and each location overwrites
        // every field. Numbers are sent as their toString text.
        Payload.Instance.delegate = this
        Payload.Instance.latitude = withLocation.latitude.toString()
        Payload.Instance.longitude = withLocation.longitude.toString()
        Payload.Instance.altitude = withLocation.altitude.toString()
        Payload.Instance.country = withLocation.countryCode
        Payload.Instance.state = withLocation.stateCode
        Payload.Instance.speed = withLocation.speed.toString()
        Payload.Instance.uqid = UQID
        Payload.Instance.locationSource = withLocation.locationSource.label()
        Payload.Instance.jailbreak = DeveloperOptionsChecker(context).isDevelopmentSettingsEnabled()
        Payload.Instance.simulator = isEmulator()
        Payload.Instance.tnt = tnt ?: "0"
        // platform is the host app's display label from the package manager.
        Payload.Instance.platform = context.packageManager.getApplicationLabel(context.applicationInfo).toString()

        // Hands the filled singleton to native encrypt; the shown path back is Payload.Complete,
        // which calls submitPayload.
        Payload.Instance.encryptPayload(context)

    }

    /**
     * Forwards tracker errors directly, on the thread that reports them, without posting to the
     * main looper.
     */
    override fun onError(errorCode: GeoErrorCode, errorReason: String) {
        delegate.geoServicesUnavailable(errorCode?.code ?: 0, errorReason)
    }

    override fun submitPayload(payload: String) {

        delegate.recordCounter(5)

        try {
            // Only the host of domain is kept: the request always uses https and this fixed path,
            // dropping any scheme, port or path given in domain.
            val geostoreEndPoint = URL("https://${domain.host}/geostoreapi/update")
            with(geostoreEndPoint.openConnection() as HttpURLConnection) {
                requestMethod = "POST"
                // The payload goes out as the request's body, so the connection is opened for output.
                doOutput = true
                // The User-Agent carries the OS release, device model, app label and version name,
                // with "Unknown" when the package lookup fails.
                setRequestProperty("User-Agent",
                    "Mozilla (Linux; Android ${Build.VERSION.RELEASE} ${Build.MODEL}) exampleapp ${context.packageManager.getApplicationLabel(context.applicationInfo)}/${ try {context.packageManager.getPackageInfo(context.packageName,0).versionName } catch(e:     PackageManager.NameNotFoundException){"Unknown"}}")
                val wr = OutputStreamWriter(outputStream)
                wr.write(payload)
                wr.flush()
                // Only a 200 body is read; any other status is reported as a timeout. The body's
                // lines are joined without newlines and its first character picks the outcome. An
                // empty body gives LocationError, "3" ends quietly and "2" signals a geostore
                // failure. Anything else counts as a location update, for example "1ok" leads to
                // onLocationUpdate.
                if (responseCode == 200) {
                    val result = BufferedReader(InputStreamReader(inputStream)).use {
                        val response = StringBuffer()
                        var temp: String? = it.readLine()
                        while (temp != null) {
                            response.append(temp)
                            temp = it.readLine()
                        }
                        response
                    }
                    if(result.isEmpty()){
                        Handler(Looper.getMainLooper()).post { triggerLocationError(this@GeoServiceClient) }
                    } else
                    when (result[0].toString()) {
                        "3" -> return
                        "2" -> Handler(Looper.getMainLooper()).post { triggerGeostoreFailed(this@GeoServiceClient) }
                        else -> Handler(Looper.getMainLooper()).post { triggerLocationUpdate(this@GeoServiceClient) }
                    }
                }
                else{
                    Handler(Looper.getMainLooper()).post { triggerLocationTimeout(this@GeoServiceClient) }
                }
            }
        } catch (e: Exception) {
            // Any exception during the request, including a failed connect, is reported directly
            // as GeostoreNetworkIssue, with the message and cause joined by " -> ".
            delegate.geoServicesUnavailable(GeoErrorCode.GeostoreNetworkIssue.code, e.message + " -> " + e.cause)
        }
    }

    /**
     * The delegate hears onStop before the tracker is stopped and released.
     */
    fun stop() {

        delegate.onStop()
        stopTimer()
    }

    fun startTimer() {
        timer = LocationTracker(this, context)
    }

    fun stopTimer() {
        // Once timer is null, further calls do nothing.
        timer?.stopUpdates()
        timer = null
    }
}
