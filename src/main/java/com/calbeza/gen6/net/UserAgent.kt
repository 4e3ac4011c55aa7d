/*
 * Supplies the user-agent string for each build type. Each accessor first uses its injected
 * provider lambda if one is set. Otherwise it falls back to a fixed text for debug, or to a string
 * built from the device's OS release and model.
 */
package com.calbeza.gen6.net

import android.os.Build
import java.util.Locale

class UserAgent {
    enum class ClientFlavor(val identifier: String) {
        GAMING("gen6em"),
        GEN6("Gen6")
    }

    companion object UserAgentProvider {
        /**
         * The providers are read on every call, so assigning one later still takes effect after
         * the default has been cached.
         */
        var debugProvider: (() -> String)? = null
        var stagingProvider: (() -> String)? = null
        var releaseProvider: (() -> String)? = null

        /**
         * Built on the first staging or release lookup that has no provider; every later call
         * reuses it.
         */
        private val userAgentLazy = lazy {
            buildUserAgent()
        }

        private fun buildUserAgent(): String {
            // Locale.ROOT keeps the uppercasing independent of the device language, giving "
            // CASINOROW" with a leading space.
            val flavorTag = " " + "casinoRow".uppercase(Locale.ROOT)
            val release = Build.VERSION.RELEASE
            return "Mozilla (Linux; Android $release Unknown; CPU ${Build.MODEL} OS $release like Gecko) Chrome Gen6$flavorTag acmeapp/"
        }

        private fun defaultAgent(): String = userAgentLazy.value

        fun debugAgent(): String {
            return debugProvider?.invoke() ?: "DEBUG"
        }

        fun stagingAgent(): String {
            return stagingProvider?.invoke() ?: defaultAgent()
        }

        fun releaseAgent(): String {
            return releaseProvider?.invoke() ?: defaultAgent()
        }

    }

}
