/*
 * Routes messages from the web view: one containing "launchApp" starts the installed app whose
 * package name follows the first slash, and any other message is URL-decoded as UTF-8 and passed
 * to NavigationManager to navigate.
 */
package com.calbeza.mainmodule

import android.content.Intent
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.navigation.NavigationManager
import com.calbeza.gen6.ui.MessageBridge
import com.calbeza.sportsbook.App
import java.net.URLDecoder

/**
 * Either launches another app by package ("launchApp/<packageName>")
 * or navigates to the URL-decoded message.
 */
internal class AppLaunchMessageHandler : MessageBridge {
    override fun postMessage(message: String) {
        // indexOf matches "launchApp" anywhere in the message, not only as a prefix.
        if (message.indexOf("launchApp") > -1) {
            val app = App.appContext
            // Launch another application if it is installed
            val appLaunchIntent: Intent? =
                app?.packageManager?.getLaunchIntentForPackage(message.split("/")[1])
            // A null launch intent or a missing app context is logged as an error instead of
            // launching anything.
            if ((appLaunchIntent != null) && (app != null)) {
                app.startActivity(appLaunchIntent)
            } else {
                AppGlobals.logger.error(
                    message = "Error Launching message app - check format of incoming message and that app is installed",
                    metaData = mapOf("message: " to message)
                )
            }
        } else {
            val decoded = URLDecoder.decode(message, "utf-8")
            NavigationManager.navigateTo(decoded)
        }
    }
}
