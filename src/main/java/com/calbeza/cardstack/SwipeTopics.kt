package com.calbeza.cardstack

/**
 * Topics to the left, current and right of a card; a null side means no neighbour there.
 */
internal data class SwipeTopics(
        var left: String?,
        var current: String?,
        var right: String?)
