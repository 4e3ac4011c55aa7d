/*
 * Routes private stream messages by the topic text after the first underscore: BAL and MSG go to
 * listener2, while all other topics fall through to the inherited handling. Each dispatch is
 * launched on the main dispatcher and queued through AppGlobals.validator, so the listener runs
 * later rather than inline, and the call is skipped if listener2 is null by then.
 */
package com.calbeza.gen6.data

import com.calbeza.gen6.net.ConnectionDetails
import com.calbeza.gen6.net.TransportMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PrivateStreamDataProcessor : ResponseCallbacks() {

    var listener2: StreamDataListener? = null

    private val logTag by lazy { TopicDiffCodec("PrivateStreamDataProcessor") }

    override fun getMessageHandler(): TopicDiffCodec {
        return logTag
    }

    override fun onMessage(message: TransportMessage) {
        if (message.topic.indexOf("_") == -1) {
            super.onMessage(message)
            return
        }
        // For topic "S_BAL" this yields "BAL"; for "A_B_MSG" it yields "B_MSG", which goes to
        // super.
        val topic: String = message.topic.substring(message.topic.indexOf("_") + 1)
        when (topic) {
            "BAL" -> CoroutineScope(Dispatchers.Main).launch {
                AppGlobals.validator.enqueue {
                    listener2?.dispatchBalance(message)
                }
            }
            "MSG" -> CoroutineScope(Dispatchers.Main).launch {
                AppGlobals.validator.enqueue {
                    listener2?.dispatchMessage(message)
                }
            }
            else -> {
                super.onMessage(message)
            }
        }
    }

    override fun getSubscriptionGroups(): ArrayList<ConnectionDetails> {
        return AppGlobals.config.privateConnectionDetails
    }

}
