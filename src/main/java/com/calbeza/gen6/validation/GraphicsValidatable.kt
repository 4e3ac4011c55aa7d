/*
 * Contract for objects whose graphics updates ValidationManager queues, using state plus flag.
 */
package com.calbeza.gen6.validation

interface GraphicsValidatable {

    var graphicsValidationState: GraphicsValidationState
    var graphicsInvalidated: Boolean

    fun updateGraphics()
}
