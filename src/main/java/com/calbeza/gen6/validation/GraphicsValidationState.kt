/*
 * States ValidationManager assigns when queuing and when updating graphics objects.
 */
package com.calbeza.gen6.validation

enum class GraphicsValidationState {
    Normal,
    Invalidated,
    Validating
}
