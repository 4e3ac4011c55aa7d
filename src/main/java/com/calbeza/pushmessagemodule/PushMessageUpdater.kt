/*
 * Sends one message's status as a form-encoded POST to the updatemessage endpoint under the app's
 * base URL.
 */
package com.calbeza.pushmessagemodule

import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.net.HTTPLoader
import com.calbeza.gen6.net.UrlParams

class PushMessageUpdater {
    fun updateMessageStatus(messageId: Int, status: Int, sessionToken: String) {

        val opt = HTTPLoader.RequestOptions().apply {
            contentType = HTTPLoader.ContentType.FORM_ENCODED
            method = HTTPLoader.HttpMethod.POST
            urlVariables = UrlParams().apply {
                // The id, status and session token are sent as the GI, ST and token parameters.
                put("GI", messageId.toString())
                put("ST", status.toString())
                put("token", sessionToken)
            }
        }
        val promise = HTTPLoader()

        promise.performLoad(AppGlobals.baseUrl() + "/pushmessagingapi/updatemessage", opt)
    }
}
