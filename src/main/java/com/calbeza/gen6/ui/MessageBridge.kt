/*
 * Declares one method that hands a string message to an implementer.
 */
package com.calbeza.gen6.ui

interface MessageBridge {
    fun postMessage(message: String)
}
