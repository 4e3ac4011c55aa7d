/*
 * Wraps one HTTPLoader load for a page topic. It registers itself as the response listener and
 * forwards data or errors, tagged with that topic, to its PullDelegate.
 */
package com.calbeza.gen6.data

import com.calbeza.gen6.net.HTTPLoader
import com.calbeza.gen6.net.ResponseListener

internal class PullRequest(private val pageTopic: String,
                           private val pullDelegate: PullDelegate): HTTPLoader(), ResponseListener {

    init {
        this.listener = this
    }
    override fun onData(data: ByteArray) {
        pullDelegate.onPullComplete(pageTopic, data)
    }

    override fun onError(error: String) {
        pullDelegate.onPullError(pageTopic, error)
    }
}
