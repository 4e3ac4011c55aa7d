/*
 * Holds one optional stored string and serializes through JsonSerializable's default serialize.
 */
package com.calbeza.brazemodule

import com.calbeza.gen6.util.JsonSerializable

internal class BrazePreferences : JsonSerializable {
    var storedValue: String? = null

    override fun serialize(): String {
        return super.serialize()
    }
}
