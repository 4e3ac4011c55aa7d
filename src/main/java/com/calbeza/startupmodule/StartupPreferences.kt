/*
 * Holds an enabled flag and a string value, serialized through JsonSerializable's default
 * serialize().
 */
package com.calbeza.startupmodule

import com.calbeza.gen6.util.JsonSerializable

class StartupPreferences: JsonSerializable {
    var enabled: Boolean = false
    var value: String = ""

    override fun serialize(): String {
        return super.serialize()
    }
}
