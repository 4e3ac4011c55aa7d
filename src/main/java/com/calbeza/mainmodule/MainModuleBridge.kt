/*
 * Connects the messages the main web view posts to native handlers. Each addMessageHandler call
 * pairs one BridgeEvent with one MessageBridge. Most handlers are built around the same
 * WebViewContainer so they can call back into the page. The four counter-logger events go to
 * shared CounterLogger sinks. The function also adds a match-alerts web view delegate when an
 * application context exists, and it constructs two push-subscription helpers.
 */
package com.calbeza.mainmodule

import com.calbeza.gen6.ui.BridgeEvent
import com.calbeza.gen6.ui.MessageBridge
import com.calbeza.gen6.ui.NativeCallbackName
import com.calbeza.gen6.ui.WebViewContainer
import com.calbeza.gen6.util.CounterLogger
import com.calbeza.mainmodule.geolocation.GeoServiceManager
import com.calbeza.pushnotificationslib.MatchAlertsPushBridge
import com.calbeza.sportsbook.App

fun registerBridgeHandlers(webView: WebViewContainer) {
    webView.addMessageHandler(PullDataCancelSubscribeHandler(), BridgeEvent.PullDataProcessorCancelSubscribe)
    webView.addMessageHandler(WebViewMessageHandler(webView), BridgeEvent.PullDataProcessorSubscribe)
    webView.addMessageHandler(SportsMethodDispatcher(webView), BridgeEvent.CallbackRegistration)
    webView.addMessageHandler(AppLaunchMessageHandler(), BridgeEvent.OpenExternalCard)
    webView.addMessageHandler(QuickDepositBridge(webView), BridgeEvent.LaunchQuickDeposit)
    webView.addMessageHandler(BalanceSubscriptionHandler(webView), BridgeEvent.BalanceChanged)
    webView.addMessageHandler(WebDialogMessageHandler(), BridgeEvent.RenderMembersNotification)
    webView.addMessageHandler(WebViewLogHandler(), BridgeEvent.AppConsoleModuleSetProperty)
    webView.addMessageHandler(WatchedPropertyMessageHandler(webView), BridgeEvent.AppConsoleModuleWatchProperty)
    webView.addMessageHandler(HapticBridge(webView), BridgeEvent.AppConsoleModuleHaptic)
    webView.addMessageHandler(LoaderMessageHandler(webView), BridgeEvent.LoaderRequest)
    webView.addMessageHandler(CounterLogger.primarySink, BridgeEvent.CounterLoggerLog)
    webView.addMessageHandler(CounterLogger.secondarySink, BridgeEvent.CounterLoggerLogStats)
    webView.addMessageHandler(CounterLogger.tertiarySink, BridgeEvent.CounterLoggerLogJSON)
    webView.addMessageHandler(CounterLogger.quaternarySink, BridgeEvent.CounterLoggerLogFullJSON)
    // The page asks for the geoservices state: the signed-in user's geoservices start, and the
    // manager's next state goes to the page's geostate callback.
    webView.addMessageHandler(object : MessageBridge {
        override fun postMessage(message: String) {
            // Each request replaces the manager's callback with one bound to this web view, so the
            // latest request decides where state updates go. The state value is inserted as the
            // sole argument, e.g. X becomes a call of the GeoState callback name with X.
            GeoServiceManager.instance.setCallback { webView.evaluateJavaScript("${NativeCallbackName.GeoState.callbackName}($it)") }
            GeoServiceManager.instance.refreshUserStatus()
        }
    }, BridgeEvent.SupportsGeoComplyStateManager)
    // Without an application context the match-alerts delegate is skipped silently, and the other
    // handlers stay registered.
    App.appContext?.let { ctx ->
        MatchAlertsPushBridge.MatchAlertsDelegateRegistry.instance.addDelegate(
            MatchAlertsPushBridge.MatchAlertsWebViewDelegate(ctx, webView)
        )
    }
    // Neither helper instance is kept here, so whatever ties it to the web view has to happen
    // inside its constructor.
    PublicPushSubscriptionManager(webView)
    PushSubscriptionBinder(webView)
}
