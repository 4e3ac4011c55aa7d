package com.calbeza.pushmessagemodule

/** Position of each field within a pushed message record */
enum class MessageField(val index: Int) {
    id (0),
    action (1),
    impactId (2),
    type (3),
    subject (4),
    expiryTime (5),
    numTemplates (6)
}
