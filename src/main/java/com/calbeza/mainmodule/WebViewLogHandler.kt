package com.calbeza.mainmodule

import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.ui.MessageBridge
import com.calbeza.gen6.util.SessionPreferences

internal class WebViewLogHandler: MessageBridge {
    override fun postMessage(message: String) {
        AppGlobals.logger.reportInfo("Web View is updating", Strings.BitMixer.concat("Message: ", message))
        SessionPreferences.log(message)
    }
}
