/*
 * Holds the optional topic names left of, at, and right of a swipe.
 */
package com.calbeza.cardstack

data class SwipeTopics(
        var leftTopic: String?,
        var currentTopic: String?,
        var rightTopic: String?)
