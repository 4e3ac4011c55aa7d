/*
 * Builds a JSON error report from the logger's pending requests plus every cookie in the cookie
 * store, and POSTs it to the client-error endpoint. sendClientError calls buildPayloadJson at send
 * time, so the report holds the logs and cookies present at that moment. The payload header comes
 * from user settings and the current UTC time. Log entries and cookie entries are both mapped into
 * the same ten positional OtsEntry fields.
 */
package com.calbeza.gen6.util

import profiling.Strings
import com.calbeza.gen6.cookies.CookieStore2
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.net.HTTPLoader
import com.calbeza.gen6.net.UserAgent
import com.calbeza.gen6.reporting.LogRequest
import com.google.gson.Gson
import java.net.HttpCookie
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class ClientErrorReporter {
    companion object ErrorReportFactory {

        /**
         * Maps a log request onto the entry's positional fields: method joins file, line and
         * function with colons, e.g. Main.kt:42:onStart, and the login flag becomes logged_in or
         * logged_out.
         */
        private fun toLogEntry(logRequest: LogRequest): OtsEntry {
            val type = "Logger"
            val dateTime = logRequest.timestamp
            val method =
                "${logRequest.filename}:${logRequest.linenumber}:${logRequest.functionname}"
            val payload = logRequest.message
            val level = logRequest.level.toString()
            val metaData = logRequest.metaData
            val country = logRequest.countryCode
            val state = logRequest.stateCode
            val status = if (logRequest.loggedIn) "logged_in" else "logged_out"
            val domain = logRequest.domain

            return OtsEntry(
                type,
                dateTime,
                method,
                payload,
                level,
                metaData,
                country,
                state,
                status,
                domain
            )
        }

        /**
         * Reuses the ten-field entry shape for a cookie: maxAge fills the dateTime slot, the path
         * fills level and the value fills metaData, while country, state and status stay empty.
         */
        private fun cookieToLogEntry(cookie: HttpCookie): OtsEntry {
            val type = "Cookie"
            val dateTime = cookie.maxAge.toString()
            val method = "CookieJar"
            val payload = cookie.name
            val level = cookie.path
            val metaData = cookie.value
            val country = ""
            val state = ""
            val status = ""
            val domain = cookie.domain

            return OtsEntry(
                type,
                dateTime,
                method,
                payload,
                level,
                metaData,
                country,
                state,
                status,
                domain
            )
        }

        private fun formatTimestamp(): String {
            // The pattern ends in a literal Z, so the zone is set to UTC below to make that suffix
            // true; milliseconds are kept.
            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
            sdf.timeZone = TimeZone.getTimeZone("UTC")
            return sdf.format(Date())
        }

        fun buildPayloadJson(): String {
            val userAgent = UserAgent.releaseAgent()
            val dateTime = formatTimestamp()
            val ipAddress = ""
            val username = AppGlobals.userSettings.userName
            // The cookie header from the cookie store fills the uqid field.
            val uqid = CookieStore2.instance.getCookieHeader()
            val isLoggedIn = AppGlobals.userSettings.loggedIn

            val payload = OtsReportPayload(
                userAgent,
                dateTime,
                ipAddress,
                username,
                uqid,
                "casinoRow",
                isLoggedIn,
                ArrayList()
            )

            // Every log entry is appended before any cookie entry, so the entries array lists log
            // requests first.
            AppGlobals.logger.pendingRequests.forEach {
                payload.entries.add(toLogEntry(it))
            }

            CookieStore2.instance.getCookies2().forEach {
                payload.entries.add(cookieToLogEntry(it))
            }

            // Falls back to an empty string if Gson returns null.
            return Gson().toJson(payload) ?: ""
        }

        /**
         * No listener is set on the loader here, so nothing in this method handles the response.
         */
        fun sendClientError() {
            val client = HTTPLoader()
            val options = HTTPLoader.RequestOptions().apply {
                method = HTTPLoader.HttpMethod.POST
                data = buildPayloadJson()
            }
            client.performLoad(Strings.joinPath(Strings.getBaseUrl(AppGlobals), "/api/1/clienterrors/ots"), options)
        }
    }
}
