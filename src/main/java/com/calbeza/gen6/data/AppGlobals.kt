/*
 * Holds process-wide services and session values in a companion object, so callers reach them as
 * AppGlobals members without creating an instance. validator, navigator and retryPolicy are built
 * when the companion is first loaded, while the lazy members are built on first read and then
 * reused. config, logger and analyticsLogger must be assigned before any read, and baseUrl reads
 * config.
 */
package com.calbeza.gen6.data

import com.calbeza.gen6.reporting.EventLogger
import com.calbeza.gen6.reporting.Reporter
import com.calbeza.gen6.util.BalanceModel
import com.calbeza.gen6.util.ServerClock
import com.calbeza.gen6.validation.ValidationManager
import app.remoteconfig.EndpointConfig
import app.remoteconfig.PushConfigManager

class AppGlobals {
    companion object ServiceLocator {
        var locale = ""

        val validator: ValidationManager = ValidationManager.getInstance()

        val logging: Logging by lazy { Logging() }
        val userSettings: UserSettings by lazy { UserSettings() }

        /**
         * Reading this, or calling baseUrl, before it is assigned throws
         * UninitializedPropertyAccessException.
         */
        lateinit var config: EndpointConfig
        var sessionStore: PushConfigManager? = null

        var navigator: StreamDataRouter = StreamDataRouter(PrivateStreamDataProcessor(), PullDataProcessor())
        var retryPolicy: SubscriptionManager = SubscriptionManager(ResponseCallbacks(), PullDataProcessor())

        var authToken: String? = null

        lateinit var logger: Reporter
        lateinit var analyticsLogger: EventLogger

        val utilities: ServerClock by lazy { ServerClock() }

        /** The session's balance from the push stream; made on first use. */
        val balanceModel: BalanceModel by lazy { BalanceModel() }

        /** The scheme and host of the configured domain, e.g. "https://www.sportsbook.example". */
        fun baseUrl(): String = config.domain.hostWithScheme()
    }
}
