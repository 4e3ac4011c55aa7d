/*
 * Single-method interface that accepts a payload as a String.
 */
package com.calbeza.geoservicesmodule

internal interface PayloadListener {
    fun submitPayload(payload: String)
}
