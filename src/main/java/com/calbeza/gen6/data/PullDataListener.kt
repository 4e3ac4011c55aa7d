/*
 * Receives PullDataProcessor's per-topic outcome: rules loaded and cached, or pull failed.
 */
package com.calbeza.gen6.data

interface PullDataListener {
    fun onPullLoaded(pageTopic: String)
    fun onPullFailed(pageTopic: String)
}
