/*
 * Action codes that the parser reads from a record's action field with valueOf.
 */
package com.calbeza.pushmessagemodule

enum class MessageAction {
    A, D, U
}
