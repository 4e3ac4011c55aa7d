/*
 * Holds the server's PIN rules: a map of invalid patterns and an array of specific invalid PINs.
 * Equality and hashing compare the array by content.
 */
package com.calbeza.loginmodule

import com.calbeza.gen6.data.DataModel

@DataModel
data class MosPinRules(
    val InvalidPinPatterns: Map<String, String>,
    var SpecificInvalidPins: Array<String>
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MosPinRules

        if (InvalidPinPatterns != other.InvalidPinPatterns) return false
        // contentEquals compares element by element; a data class's generated equals would compare
        // the array by reference.
        if (!SpecificInvalidPins.contentEquals(other.SpecificInvalidPins)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = InvalidPinPatterns.hashCode()
        result = 31 * result + SpecificInvalidPins.contentHashCode()
        return result
    }
}
