/*
 * Logs each message posted from the web view at info level, then stores the raw message through
 * SessionPreferences.putValue.
 */
package com.calbeza.mainmodule

import app.profiling.BitMixer
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.ui.MessageBridge
import com.calbeza.gen6.util.SessionPreferences

internal class WebViewLogHandler: MessageBridge {
    override fun postMessage(message: String) {
        AppGlobals.logger.info("Web View is updating", BitMixer.label("Message: ", message))
        SessionPreferences.putValue(message)
    }
}
