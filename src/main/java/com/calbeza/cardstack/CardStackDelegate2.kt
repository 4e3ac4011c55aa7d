/*
 * Tap callbacks for moving forward and backward; both default to doing nothing.
 */
package com.calbeza.cardstack

interface CardStackDelegate2 {

    fun onForward() {}
    fun onBackward() {}

}
