package com.calbeza.brazemodule.extensions

import android.content.Context
import com.braze.ui.BrazeDeeplinkHandler
import com.braze.ui.actions.UriAction
import com.calbeza.sportsbook.AppDelegate

/**
 * Opens the links of Braze messages and pushes in the app's main page, as the HTML message
 * listener does with its links.
 */
class CustomDeeplinkHandler : BrazeDeeplinkHandler() {
    override fun gotoUri(context: Context, uriAction: UriAction) {
        // Every Braze link goes to the app's own opener; Braze's default handling never runs.
        AppDelegate.openRawUrlStatic(uriAction.uri.toString())
    }
}
