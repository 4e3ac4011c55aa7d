/*
 * Holds a games-card message as mutable fields: links, session and sequence are nullable, while
 * text and the h, w, x, y strings have non-null defaults.
 */
package com.calbeza.cardstack

import com.calbeza.gen6.data.DataModel

@DataModel
data class GamesCardPayload(
    var message: String? = null,
    var url: String? = null,
    var returnUrl: String? = null,
    var session: String? = null,
    var notificationSequence: String? = null,
    var h: String = "0",
    var text: String = "",
    var w: String = "0",
    var x: String = "0",
    var y: String = "0"
)
