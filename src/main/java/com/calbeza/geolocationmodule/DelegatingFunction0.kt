/*
 * Wraps a call as a no-argument function so it can run later. The constructor only stores a case
 * number and two untyped values, and invoke casts them to the types that case's call needs and
 * returns that call's result.
 */
package com.calbeza.geolocationmodule

// Runs one of several deferred calls, selected by caseIndex, on the captured target and argument.
class DelegatingFunction0(
    val caseIndex: Int,
    val target: Any?,
    val argument: Any?
) : Function0<Any?> {
    /**
     * The casts are checked only when invoke runs, so a null or wrong-typed target or argument
     * throws at that point. Any caseIndex other than 0 through 5 takes the else branch.
     */
    override fun invoke(): Any? =
        when (caseIndex) {
            0 -> com.calbeza.geolocationmodule.GeolocationManager.requestLocationCallback(target as com.calbeza.geolocationmodule.GeolocationManager, argument as android.content.Context)
            1 -> com.calbeza.geolocationmodule.GoogleLocationProvider.LocationResultCallback(target as com.calbeza.geolocationmodule.GoogleLocationProvider, argument as com.calbeza.geolocationmodule.LocationDelegate)
            2 -> com.calbeza.pushmessagemodule.MessageDispatcher.onCompleted(target as com.calbeza.pushmessagemodule.PushMessage, argument as com.calbeza.pushmessagemodule.MessageDispatcher)
            3 -> com.calbeza.sportsbook.AppDelegate.handleUri(target as com.calbeza.sportsbook.AppDelegate, argument as android.net.Uri)
            4 -> com.calbeza.sportsbook.AppDelegate.setBsCookie(target as String, argument as com.calbeza.sportsbook.AppDelegate)
            5 -> com.calbeza.sportsbook.AppDelegate.showBsDialog(target as kotlin.jvm.internal.z_2, argument as com.calbeza.sportsbook.AppDelegate)
            else -> com.calbeza.sportsbook.AppDelegate.OrientationChangeListener.handleRotation(target as com.calbeza.sportsbook.AppDelegate.OrientationChangeListener, argument as com.calbeza.sportsbook.AppDelegate)
        }
}
