// Stand-in for the ThreatMetrix device-profiling SDK (com.lexisnexisrisk.threatmetrix), which no
// registry serves. Only the members that the app calls. There is no profiling service behind it: a
// profile request answers as an unreachable service would, with a connection error.
package com.lexisnexisrisk.threatmetrix

import android.app.Activity
import android.content.Context

enum class TMXStatusCode { TMX_OK, TMX_ConnectionError }

class TMXConfig {
    fun setOrgId(orgId: String?): TMXConfig = this

    fun setFPServer(server: String?): TMXConfig = this

    fun setRegisterForLocationServices(register: Boolean): TMXConfig = this

    fun setContext(context: Context?): TMXConfig = this
}

class TMXProfilingOptions {
    internal var session: String? = null

    fun setSessionID(sessionID: String?): TMXProfilingOptions = apply { session = sessionID }

    fun setTMXLandaLioRunningActivity(activity: Activity?): TMXProfilingOptions = this
}

class TMXProfilingHandle {
    class Result(val status: TMXStatusCode, val sessionID: String)
}

class TMXProfiling private constructor() {
    fun init(config: TMXConfig) {}

    /**
     * The profiling server can't be reached: the callback gets a connection error at once, with the
     * session that was asked for.
     */
    fun profile(options: TMXProfilingOptions, callback: (TMXProfilingHandle.Result) -> Unit): TMXProfilingHandle {
        // Calls back before profile returns, on the caller's thread, unlike the SDK, which answers
        // later from its own.
        callback(TMXProfilingHandle.Result(TMXStatusCode.TMX_ConnectionError, options.session ?: ""))
        return TMXProfilingHandle()
    }

    companion object {
        private val instance = TMXProfiling()

        @JvmStatic
        fun getInstance(): TMXProfiling = instance
    }
}
