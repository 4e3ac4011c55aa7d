// Stand-in for the Optimove SDK's public Optimobile and in-app classes
// (com.optimove.android:optimove-android), which is not served here. Only the members that the
// Optimove module calls. It is a marketing service that shows nothing: no in-app message ever
// arrives, so the interceptor is never asked and no button is pressed, and no install, user or
// push token reaches a server. The in-app display mode and interceptor that the app sets are
// kept for a look, as the backend stand-in keeps its requests.
package com.optimove.android.optimobile

import android.app.Application
import android.content.Context
import optimovecore.OptimoveConfig
import org.json.JSONObject

object Optimobile {
    fun initialize(application: Application, config: OptimoveConfig, tenantId: Int, userId: String?) {}

    fun completeDelayedConfiguration(context: Context, config: OptimoveConfig) {}

    fun pushRequestDeviceToken(context: Context) {}

    fun associateUserWithInstall(context: Context, userId: String) {}
}

/** The service's regional addresses: none of them can be reached from here, so none is mapped. */
object UrlBuilder {
    fun defaultMapping(region: String?): Map<String, String> = emptyMap()
}

class OptimoveInApp private constructor() {
    /** Whether messages would show as they arrive (AUTOMATIC) or wait (PAUSED). */
    var currentDisplayMode = OptimoveConfig.DisplayMode.AUTOMATIC
        private set

    /** Asked about each message before it would show. */
    var messageInterceptor: InAppMessageInterceptor? = null
        private set

    fun setDisplayMode(mode: OptimoveConfig.DisplayMode) {
        currentDisplayMode = mode
    }

    fun setInAppMessageInterceptor(interceptor: InAppMessageInterceptor) {
        messageInterceptor = interceptor
    }

    /** No message arrives, so no button is pressed for the handler to follow. */
    fun setDeepLinkHandler(handler: InAppDeepLinkHandlerInterface) {}

    companion object {
        private val instance = OptimoveInApp()

        fun getInstance() = instance
    }
}

interface InAppMessageInterceptor {
    fun getTimeoutMs(): Long

    fun processMessage(messageData: JSONObject?, callback: InAppMessageInterceptorCallback)
}

interface InAppMessageInterceptorCallback {
    fun show()

    fun suppress()

    fun postpone()
}

fun interface InAppDeepLinkHandlerInterface {
    fun handle(context: Context, buttonPress: InAppButtonPress)
}

class InAppButtonPress(val deepLinkData: JSONObject)
