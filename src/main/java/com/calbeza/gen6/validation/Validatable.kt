/*
 * Contract for objects whose validate calls ValidationManager queues by nest level.
 */
package com.calbeza.gen6.validation

interface Validatable: NestLevelAware {

    var validationState: ValidationState

    fun validate()
}
