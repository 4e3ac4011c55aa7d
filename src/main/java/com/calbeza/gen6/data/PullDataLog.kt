/*
 * Shares one TopicDiffCodec that PullDataProcessor uses to parse response blobs.
 */
package com.calbeza.gen6.data

object PullDataLog {

    val logger =
        TopicDiffCodec("PullDataProcessor")
}
