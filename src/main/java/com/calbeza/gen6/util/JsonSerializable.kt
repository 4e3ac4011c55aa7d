/*
 * Default serialize turns any implementer into a JSON string with Gson.
 */
package com.calbeza.gen6.util

import com.google.gson.Gson

interface JsonSerializable {
    fun serialize(): String {
        return Gson().toJson(this)
    }
}
