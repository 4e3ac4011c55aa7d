/*
 * Polls a server for the minimum supported Android and app versions and tells a listener when this
 * device or build falls below them. Construction starts a timer whose ticks call checkVersion,
 * builds the check URL with a play-store flag, and logs launch info to CounterLogger. Each
 * response is decoded into MinVersions and compared against the SDK level and appVersion. When an
 * update is required, the listener gets the update URL and platform and the timer stops. Failed
 * requests are only logged, so polling continues.
 */
package com.calbeza.mainmodule

import android.os.Build
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.data.DataModel
import com.calbeza.gen6.net.HTTPLoader
import com.calbeza.gen6.net.UserAgent
import com.calbeza.gen6.util.CountdownTimer
import com.calbeza.gen6.util.CounterLogger
import com.calbeza.gen6.util.TrackingEvent
import com.calbeza.sportsbook.App
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import defaults.DefaultConfigs

class VersionChecker(private val delegate: InvalidUrlListener) {

    /**
     * Each tick calls checkVersion, and only a required update stops it.
     */
    private val timer: CountdownTimer = CountdownTimer(1800f, true)
    private val checkUrl: String
    private val appVersion: String
    private val httpClient = HTTPLoader()
    /**
     * Stored as "Yes" or "No" because the same text goes into both tracking payloads and decides
     * the 1/0 query flag.
     */
    private var installedFromPlayStore: String

    init {

        timer.tickCallback = { onTimerTick(this, it) }
        timer.start()

        val appPackage = UserAgent.releaseAgent().split("-")
        val appPackageSuffix: String
        if (appPackage.count() == 2 && appPackage[1] != "row") {
            appPackageSuffix = appPackage[1]
        }

        installedFromPlayStore = "No"
        appVersion = "4.0.0.60-row"

        if (App.isInstalledFromPlayStore()) installedFromPlayStore = "Yes"

        val playStoreInt = if (installedFromPlayStore == "Yes") "1" else "0"
        checkUrl = "${AppGlobals.baseUrl()}/appconfigapi/${DefaultConfigs.apiPathSegment(true)}/android/1/minversions/?isplaystore=$playStoreInt"

        // AppInfoLog carries the version, the play-store flag and the country id, and the AppInfo
        // event below sends the same values without the country.
        CounterLogger.logJsonKeyed(TrackingEvent.AppInfoLog,
            "{\"" + TrackingEvent.AppLaunchedVersion.code + "\" : \"" + appVersion + "\" , \"" + TrackingEvent.InstalledFromGooglePlayStore.code + "\" : \"" + installedFromPlayStore + "\" , \"" + TrackingEvent.CountryID.code + "\" : \"" + AppGlobals.userSettings.countryId + "\"}")

        CounterLogger.logFullJsonKeyed(TrackingEvent.AppInfo,
            "{\"" + TrackingEvent.AppLaunchedVersion.code + "\" : \"" + appVersion + "\" , \"" + TrackingEvent.InstalledFromGooglePlayStore.code + "\" : \"" + installedFromPlayStore + "\"}")
    }

    fun checkVersion() {

        // Handlers are reassigned on the shared httpClient before each load, so every poll
        // replaces the previous ones.
        httpClient.onBinaryResponse = { handleVersionResponse(this, it) }
        httpClient.onStringError = { handleVersionError(it) }
        // checkUrl already carries a query string, so the time and country join it; the time value
        // varies the URL on every poll.
        httpClient.performLoad("${checkUrl}&time=${System.currentTimeMillis()}&cid=${AppGlobals.userSettings.countryId}", HTTPLoader.RequestOptions())
    }

    @DataModel
    data class MinVersions(val os: String, val version: String, @SerializedName("update_url") val updateUrl: String)

    companion object {

        // Returns true if the version is older than the other version
        fun isOlderThan(version: String, otherVersion: String): Boolean {

            val _version = parseVersion(version)
            val _minVersion = parseVersion(otherVersion)

            for(i in 0..4){
                if(_version[i] > _minVersion[i]) return false
                if(_version[i] < _minVersion[i]) return true
            }

            return false
        }

        // Filters and pads version strings; a repeated part counts, so 4.0.0.60 is 4.0.0.60.0
        private fun parseVersion(versionString: String): Array<Int> {
            // Every character other than digits and dots is stripped, and empty or unparsable
            // parts are dropped, so "4..1" becomes [4,1,0,0,0]. Parts past the fifth are ignored.
            val cleanedVersion = versionString.replace(Regex("[^\\d.]"), "")
            val parts = cleanedVersion.split(".")
            val validIntegers = parts.mapNotNull { it.toIntOrNull() } as MutableList<Int>
            val uniqueNumbers = validIntegers.toMutableList()

            val major = uniqueNumbers.removeFirstOrNull() ?: 0
            val minor = uniqueNumbers.removeFirstOrNull() ?: 0
            val build = uniqueNumbers.removeFirstOrNull() ?: 0
            val revision = uniqueNumbers.removeFirstOrNull() ?: 0
            val subRevision = uniqueNumbers.removeFirstOrNull() ?: 0

            return arrayOf(major, minor, build, revision, subRevision)
        }

        private fun handleVersionResponse(checker: VersionChecker, data: ByteArray) {

            val version = data.toString(Charsets.UTF_8)

            // Malformed JSON is logged and yields null, which skips all update checks.
            val minVersions = try {
                Gson().fromJson(version, MinVersions::class.java)
            } catch (e: Exception) {
                AppGlobals.logger.error("Failed to decode MinVersions", mapOf("Error: " to (e.message ?: "")))
                null
            }

            var updateFor: ClientPlatform? = null

            var updateUrl: String? = null

            if(minVersions != null) {
                
                // This is the fallback minimum when os is not an integer. updateUrl is assigned
                // after the parse, so that failure also leaves it null.
                var minOS =  23

                try {
                    minOS = minVersions.os.toInt()
                    updateUrl = minVersions.updateUrl

                } catch (e: NumberFormatException) {
                    AppGlobals.logger.error("Cannot convert version string to Int", mapOf("Error: " to (e.message ?: "")))
                }

                // The OS check wins; the app version is compared only when the SDK level is high
                // enough and a version string is present.
                if(Build.VERSION.SDK_INT < minOS) updateFor = ClientPlatform.OS

                else if(minVersions.version.count() > 0 && isOlderThan(checker.appVersion, minVersions.version)) updateFor = ClientPlatform.APP

                if(updateFor != null) {

                    checker.delegate.onInvalidUrl(updateUrl, updateFor)
                    checker.timer.stop()
                }
            }
        }

        private fun handleVersionError(message: String) {
            AppGlobals.logger.error("VersionChecker failed", mapOf("message: " to message))
        }

        private fun onTimerTick(checker: VersionChecker, timer: CountdownTimer) {
            checker.checkVersion()
        }
    }
}
