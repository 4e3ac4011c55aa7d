/*
 * Fetches a custom-URL config over HTTP, turns each returned flag entry into a SubscriptionData,
 * and hands matches to waiting ConfigDelegate objects. All state sits in the companion: the loaded
 * flag, which blocks a second fetch while one runs; the customUrls list, which findUrlForPage
 * scans; and the delegates list. fetch starts the request, and either handleResponse or
 * handleError later clears loaded.
 */
package com.calbeza.gen6.data

import com.calbeza.gen6.net.HTTPLoader
import com.calbeza.gen6.net.UserAgent
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

class AppConfigLoader {
    companion object {
        /**
         * Delegates queued by register. Each one is notified after every parsed response and stays
         * in the list until unregister removes it.
         */
        private val delegates: MutableList<ConfigDelegate> = mutableListOf()
        fun getDelegates(): MutableList<ConfigDelegate> = delegates

        /**
         * True only while a fetch is in flight; cleared once the response is handled or the
         * request fails.
         */
        private var loaded = false
        fun isLoaded(): Boolean = loaded

        /**
         * Grows with every handled response and is never cleared here, so entries from earlier
         * responses are matched first.
         */
        private val customUrls = ArrayList<SubscriptionData>()
        fun getCustomUrls(): ArrayList<SubscriptionData> = customUrls

        fun setLoaded(newValue: Boolean) {
            loaded = newValue
        }

        //Called when an error happens with AppConfig HTTP request
        val handleError: (String) -> Unit = { error ->
            logAppConfigError(error)
            setLoaded(false)
        }

        //Called when an response is received from AppConfig request
        fun handleResponse(data: ByteArray) {
            parseCustomUrls(data)
        }

        private fun parseCustomUrls(data: ByteArray) {
            try {
                Gson().fromJson(String(data), AppConfigResponse::class.java)?.flags?.forEach {
                    // A flag value that equals no single RequestFlags bits value, such as 3, gives
                    // a null flag.
                    customUrls.add(SubscriptionData(it.PD, it.UR, RequestFlags.values().find { rf -> rf.bits == it.FL }))
                }
                // Walks the list backwards by index. A delegate gets null when no entry matches
                // its pageData.
                for (i in delegates.count() - 1 downTo 0) {
                    delegates[i].onSubscriptionFound(findUrlForPage(delegates[i].pageData))
                }
            } catch (e: JsonSyntaxException) {
                AppGlobals.logger.error("The response returned from customurls end point can't be parsed into JSON",
                    mapOf("Data: " to String(data), "Error: " to e.toString()))
            }
            setLoaded(false)
        }

        private fun logAppConfigError(error: String) {
            AppGlobals.logger.error("AppConfigApi request failed", mapOf("Error: " to error))
        }

        fun fetch() {
            if (isLoaded()) {
                return
            }
            setLoaded(true)
            var localPlatform = UserAgent.releaseAgent().split("-")
            val loader = HTTPLoader()
            val request = AppGlobals.baseUrl() + "/appconfigapi/gen6/android/1/customurls/"
            loader.performLoad(request, HTTPLoader.RequestOptions())
            loader.onBinaryResponse = ::handleResponse
            loader.onStringError = handleError
        }


        /**
         * Returns the first entry in list order whose non-null pageData occurs inside pagedata.
         * Entries with null pageData are skipped.
         */
        fun findUrlForPage(pagedata: String): SubscriptionData? {
            for (subscriptionData in customUrls) {
                subscriptionData.pageData?.let {
                    // Substring match: pageData "ABC" matches page data "X-ABC-1".
                    if (pagedata.contains(it)) {
                        return subscriptionData
                    }
                }
            }
            return null
        }

        fun register(delegate: ConfigDelegate) {
            // While a fetch runs, the delegate is queued even if a match already exists, so it is
            // answered from the new response instead.
            if (isLoaded() || findUrlForPage(delegate.pageData) == null) {
                delegates.add(delegate)
            } else {
                delegate.onSubscriptionFound(findUrlForPage(delegate.pageData))
            }
        }

        fun unregister(delegate: ConfigDelegate) {
            delegates.remove(delegate)
        }

    }
}
