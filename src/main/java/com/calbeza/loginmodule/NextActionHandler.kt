/*
 * Receives the next action when a NextButton is tapped.
 */
package com.calbeza.loginmodule

internal interface NextActionHandler {
    fun onNext()
}
