/*
 * Contract for objects whose layouts ValidationManager runs, deepest nest level first.
 */
package com.calbeza.gen6.validation

interface LayoutValidatable: NestLevelAware {

    var needsLayout: Boolean

    fun updateLayout2()
}
