/*
 * Receives a PullRequest's raw response bytes or error, keyed by page topic.
 */
package com.calbeza.gen6.data

interface PullDelegate {
    fun onPullComplete(pageTopic: String, data: ByteArray)
    fun onPullError(pageTopic: String, error: String)
}
