/*
 * Builds a request URL for a page topic from the base URL, user settings and flags, starts a
 * PullRequest and records it by topic. The request calls back onPullComplete or onPullError. A
 * completed body is split into blobs and parsed on the IO dispatcher. The combined rules go into a
 * companion map shared by every instance and read through getCachedRules, and the listener is then
 * notified on the main dispatcher.
 */
package com.calbeza.gen6.data

import android.net.Uri
import com.calbeza.gen6.net.HTTPLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.net.URLEncoder

class PullDataProcessor: PullDelegate {

    var listener: PullDataListener? = null
    /**
     * Built once per processor on first use, so settings changed after that do not reach
     * USE_CUSTOM_PARAMS requests.
     */
    private val customParams by lazy { buildIdentifierQuery() }
    private val requests by lazy { mutableMapOf<String, PullRequest>() }

    companion object {

        /**
         * Parsed rules per page topic. The map lives in the companion, so every processor instance
         * reads and replaces the same entries.
         */
        private val topicRules = mutableMapOf<String, ArrayList<DataMessage>>()

        fun getCachedRules(topic: String): ArrayList<DataMessage>? = topicRules[topic]

        /**
         * Example: csid 12, ctid 3, cgid 1 gives "&csid=12&ctid=3&cgid=1".
         */
        private fun buildIdentifierQuery(): String {
            val global = AppGlobals
            val csid = global.userSettings.countryStateId
            val ctid = global.userSettings.countryId
            val fgid = global.userSettings.countryGroupId

            return "&csid=$csid&ctid=$ctid&cgid=$fgid"
        }
    }

    /**
     * Starts from "&cg=<group>" when the group id is non-empty, and returns that if filterMode is
     * null. For the three filter levels the value is replaced. With isFilterEnabled the ids
     * accumulate down to that level; otherwise only that level's id is sent. Example with cgid 1
     * and ctid 3: country mode gives "&cgid=1&ctid=3" when enabled and "&ctid=3" when not. Any
     * other mode keeps the "&cg=" value.
     */
    private fun buildContentGroupQuery(): String {

        val global = AppGlobals

        val group = global.userSettings.countryGroupId
        var value = if (group != "") "&cg=${global.userSettings.countryGroupId}" else ""

        val filterMode = global.userSettings.filterMode ?: return value
        val filterOverride = global.userSettings.isFilterEnabled

        if (filterOverride) {

            when(filterMode) {
                FilterMode.FILTER_MODE_COUNTRY_GROUP -> {
                    value = "&cgid=${global.userSettings.countryGroupId}"
                }
                FilterMode.FILTER_MODE_COUNTRY -> {
                    val cgid = global.userSettings.countryGroupId
                    val ctid = global.userSettings.countryId
                    value = "&cgid=$cgid&ctid=$ctid"
                }
                FilterMode.FILTER_MODE_COUNTRY_STATE -> {
                    val cgid = global.userSettings.countryGroupId
                    val ctid = global.userSettings.countryId
                    val csid = global.userSettings.countryStateId
                    value = "&cgid=$cgid&ctid=$ctid&csid=$csid"
                }
                else -> {}
            }
        } else {
            when(filterMode) {
                FilterMode.FILTER_MODE_COUNTRY_GROUP -> {
                    value = "&cgid=${global.userSettings.countryGroupId}"
                }
                FilterMode.FILTER_MODE_COUNTRY -> {
                    value = "&ctid=${global.userSettings.countryId}"
                }
                FilterMode.FILTER_MODE_COUNTRY_STATE -> {
                    value = "&csid=${global.userSettings.countryStateId}"
                }
                else -> {}
            }
        }
        return value
    }

    override fun onPullError(pageTopic: String, error: String) {
        listener?.onPullFailed(pageTopic)
    }

    override fun onPullComplete(pageTopic: String, data: ByteArray) {

        // If decoding fails the method returns early: the request stays in requests, the cached
        // rules are kept and the listener is not told.
        val asString = try {
            String(data, Charsets.UTF_8)
        } catch (e: Exception) {
            AppGlobals.logger.error("Cannot convert response to string")
            return
        }

        // Because the old rules are dropped first, getCachedRules returns null for this topic
        // until the main-dispatcher block stores the new list.
        requests.remove(pageTopic)
        topicRules.remove(pageTopic)

        val combinedRules = arrayListOf<DataMessage>()

        CoroutineScope(Dispatchers.IO).launch {

            // "\b" is the backspace character that separates blobs. Trailing empty pieces are
            // dropped, so an empty body yields no blobs, and an empty list is stored before
            // notifying.
            val blobs = asString.split("\b").dropLastWhile { it.isEmpty() }

            for (i in blobs.indices) {

                val blob = blobs[i]

                // A single blob takes the page topic; otherwise the sub-topic is the text between
                // "IT=" and the next ";". If no ";" follows, the rest of the blob is used.
                val subTopic: String = if (blobs.size == 1) {
                    pageTopic
                } else {
                    val indexIT = blob.indexOf("IT=")
                    if (indexIT == -1) "" else blob.substring(indexIT + 3).substringBefore(";")
                }

                val byteArray = blobs[i].toByteArray(charset = Charsets.UTF_8)

                val rules = PullDataLog.logger.parseSnapshot(byteArray, subTopic)

                // Only multi-blob responses add to combinedRules. For a single blob the list
                // stored for the page stays empty.
                if (blobs.size > 1) {
                    combinedRules.addAll(rules)
                }
            }

            // The map write and onPullLoaded run on the main dispatcher.
            CoroutineScope(Dispatchers.Main).launch {
                topicRules[pageTopic] = combinedRules
                listener?.onPullLoaded(pageTopic)
            }
        }
    }

    /**
     * The callbacks never check requests, so a response that still arrives after this call is
     * handled as usual.
     */
    fun cancelPull(pageTopic: String) {
        requests.remove(pageTopic)
    }

    /**
     * A customUrl with a host replaces the URL. One without a host is joined to baseUrl and must
     * be non-empty, since its first character is read.
     */
    fun requestPage(pageTopic: String,
                    additionalVariables: Map<String, String>? = null,
                    customUrl: String? = null,
                    opt_flags: RequestFlags = RequestFlags.NONE) {

        val global = AppGlobals

        var url = global.baseUrl() + global.config.apiLocation
        var queryString = buildContentGroupQuery()

        if (customUrl != null) {
            val uri = Uri.parse(customUrl)
            val host = uri.host
            if (host != null) {
                url = uri.toString()
            } else {
                val firstChar = customUrl[0]
                if (firstChar == '/') {
                    // this is an absolute path that will remove any previous path
                    url = global.baseUrl() + customUrl
                } else {
                    // a relative path is appended to the base URL after a single /
                    url = global.baseUrl() + "/" + customUrl
                }
            }
        }

        if (opt_flags hasFlag RequestFlags.USE_CUSTOM_PARAMS) {
            // Replaces the filter query built above with the fixed country state, country and
            // country group parameters.
            queryString = customParams
        }

        if (!url.contains("?")) {
            url += "?"
        }

        if (!(opt_flags hasFlag RequestFlags.SUPPRESS_STANDARD_QS_PARAMS)) {
            // When the URL contains a percent sign, everything from its first "?" is dropped
            // before the standard parameters are added.
            if (url.contains("%")) {
                url = url.split("?").toTypedArray()[0] + "?"
            }
            val lid = global.userSettings.languageId
            val zid = global.userSettings.zid
            // Only the topic is encoded; additionalVariables are appended as given.
            val pd = URLEncoder.encode(pageTopic, "utf-8")
            val cid = global.userSettings.countryId
            url += "lid=$lid&zid=$zid&pd=$pd&cid=$cid"
        }

        // Filter parameters follow the standard ones. Example: "<base>?" with lid 1, zid 2, pd x,
        // cid 3 and filter "&ctid=3" gives "<base>?lid=1&zid=2&pd=x&cid=3&ctid=3".
        queryString = url + queryString

        if (additionalVariables != null) {
            additionalVariables.forEach { (k, v) -> queryString = "$queryString&$k=$v" }
        }

        val request = PullRequest(pageTopic, this)

        request.performLoad(queryString, HTTPLoader.RequestOptions())

        requests[pageTopic] = request
    }
}
