/*
 * Contract for objects whose frame updates ValidationManager queues once each.
 */
package com.calbeza.gen6.validation

interface FrameValidatable {
    var frameInvalidated: Boolean
    fun updateFrame()
}
