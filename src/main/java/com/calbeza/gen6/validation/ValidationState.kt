package com.calbeza.gen6.validation

/**
 * Only Invalidated blocks re-queuing; Validating or Normal lets invalidateValidation queue the
 * item again.
 */
enum class ValidationState {
    Normal,
    Invalidated,
    Validating
}
