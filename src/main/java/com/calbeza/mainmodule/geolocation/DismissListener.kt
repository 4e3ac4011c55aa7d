/*
 * Declares the single callback a view uses to ask its owner to close.
 */
package com.calbeza.mainmodule.geolocation

internal interface DismissListener {
    fun dismiss()
}
