/*
 * Sorts an incoming Android Intent into a RouteResult that names the launch type and, where there
 * is one, a link. parseIntent checks the intent's data URI first, trying the members, sportsbook,
 * instant-bet and callback rules in a fixed order, and looks at extras only when there is no data
 * URI. The helpers keep no mutable state, and their pattern, domain list and path list are fixed
 * in the companion object.
 */
package com.calbeza.sportsbook

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import java.net.URI
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern

class DeepLinkParser {

    companion object {
        private fun matchSportsbookUri(intent: Intent, uri: Uri): String? {
            val action = intent.action
            var url: String? = null
            if (Intent.ACTION_VIEW == action) {
                val segments = uri.pathSegments
                if (!segments.isNullOrEmpty()
                    && segments[0].lowercase(Locale.UK) == "sb"
                ) {
                    for (country in countryDomains) {
                        if (uri.host == getWwwPrefix() + country) {
                            url = uri.toString()
                            break
                        }
                    }
                }
            }
            return url
        }

        private val deepLinkPattern: Pattern =
            Pattern.compile("exampleapp://", Pattern.LITERAL)
        private val countryDomains =
            arrayOf("com", "dk", "com.au", "es", "gr", "it", "com.cy")
        private val callbackPaths: List<String> =
            listOf("/oauth/external/callback")

        private fun getWwwPrefix() = "www.example."

        private fun normalizeUrl(uri: Uri): String? {
            val externalUrl = deepLinkPattern.matcher(uri.toString())
                .replaceAll(Matcher.quoteReplacement(""))
            return if (!externalUrl.isNullOrEmpty()) {
                try {
                    if (!externalUrl.startsWith("https://"))
                        URI.create("https://$externalUrl").toString()
                    else
                        URI.create(externalUrl).toString()
                } catch (_: Exception) {
                    null
                }
            } else { null }
        }

        private fun getLinkFromExtras(extras: Bundle): String? {
            return when {
                // When link is present but holds no string, getString gives null and uri is not
                // tried.
                extras.containsKey("link") -> extras.getString("link")
                extras.containsKey("uri") -> extras.getString("uri")
                else -> null
            }
        }

        fun parseIntent(intent: Intent, includeMembers: Boolean): RouteResult {
            val intentUri = intent.data
            val extras = intent.extras
            if (intentUri != null) {
                val uri = intentUri.toString()
                // Falls back to exampleauth when no current activity is available; the prefix test
                // below ignores case.
                val packageName = App.currentActivity?.packageName ?: "exampleauth"
                if (uri.startsWith(packageName, true) || uri.startsWith(
                        "exampleapp://"
                    )
                ) {
                    return RouteResult(LaunchType.MEMBERS)
                }
                if (includeMembers) {
                    val link = normalizeUrl(intentUri)
                    if (link != null) {
                        return RouteResult(LaunchType.MEMBERS, link)
                    }
                }
                var link = matchSportsbookUri(intent, intentUri)
                if (link != null) {
                    return RouteResult(LaunchType.DEEPLINK, link)
                }
                // Any query text containing instantbet counts, so both ?instantbet=1 and
                // ?noinstantbet match.
                link = if (intentUri.query != null && intentUri.query!!.contains("instantbet")) {
                    intentUri.toString()
                } else {
                    null
                }
                if (link != null) {
                    return RouteResult(LaunchType.INSTANT_BET, link)
                }
                val strUri = intentUri.toString()
                return if (callbackPaths.any { strUri.contains(it) }) {
                    RouteResult(LaunchType.NORMAL, intentUri.toString())
                } else {
                    RouteResult(LaunchType.NORMAL_LINK, intentUri.toString())
                }
            }

            if (extras != null) {
                val link = getLinkFromExtras(extras)
                return if (link != null) {
                    RouteResult(LaunchType.NOTIFICATION, link)
                } else {
                    RouteResult(LaunchType.NORMAL, null)
                }
            }
            return RouteResult(LaunchType.NORMAL, null)
        }
    }
}
