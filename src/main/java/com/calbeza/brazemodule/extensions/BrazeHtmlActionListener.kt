/*
 * Handles actions inside Braze HTML in-app messages. Close and newsfeed actions hide the message
 * on screen, custom events are only logged, and any other URL is opened by the app's own handler.
 * Every handler except close logs the URL and the message text first. The Boolean each handler
 * returns tells Braze whether the action still needs its default handling.
 */
package com.calbeza.brazemodule.extensions

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.sportsbook.AppDelegate
import com.braze.models.inappmessage.IInAppMessage
import com.braze.ui.inappmessage.BrazeInAppMessageManager
import com.braze.ui.inappmessage.listeners.IHtmlInAppMessageActionListener

class BrazeHtmlActionListener(private val context: Context) : IHtmlInAppMessageActionListener {

    override fun onCloseClicked(
        inAppMessage: IInAppMessage,
        url: String,
        queryBundle: Bundle
    ) {
        BrazeInAppMessageManager.getInstance().hideCurrentlyDisplayingInAppMessage(false)
    }

    override fun onCustomEventFired(
        inAppMessage: IInAppMessage,
        url: String,
        queryBundle: Bundle
    ): Boolean {
        AppGlobals.logger.info(
            "Braze Gaming - CustomHTML - onCustomEventFired",
            mapOf("url: " to url, "inAppMessage: " to "${inAppMessage.message}")
        )
        // Returning false leaves the custom event to Braze's default handling after it has been
        // logged.
        return false
    }

    override fun onNewsfeedClicked(
        inAppMessage: IInAppMessage,
        url: String,
        queryBundle: Bundle
    ): Boolean {

        AppGlobals.logger.info(
            "Braze Gaming - CustomHTML - onNewsfeedClicked",
            mapOf("url: " to url, "inAppMessage :" to "${inAppMessage.message}")
        )

        BrazeInAppMessageManager.getInstance().hideCurrentlyDisplayingInAppMessage(false)
        // Returning true marks the newsfeed action as handled, so Braze takes no further action on
        // it.
        return true
    }

    override fun onOtherUrlAction(
        inAppMessage: IInAppMessage,
        url: String,
        queryBundle: Bundle
    ): Boolean {
        AppGlobals.logger.info(
            "Braze Gaming - CustomHTML - onOtherUrlAction received DeepLink",
            mapOf("url: " to url, "inAppMessage: " to "${inAppMessage.message}")
        )
        val uri = Uri.parse(url)
        // The link is opened by the app's static URL handler rather than by Braze.
        AppDelegate.openRawUrlStatic(uri.toString())
        // The message is hidden, as Braze hides it before it navigates, and returning true keeps
        // Braze's default URL handling from opening the link a second time.
        BrazeInAppMessageManager.getInstance().hideCurrentlyDisplayingInAppMessage(false)
        return true
    }
}
