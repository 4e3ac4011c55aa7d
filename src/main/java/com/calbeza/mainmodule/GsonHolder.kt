/*
 * Holds one shared Gson instance, created when the object is first used.
 */
package com.calbeza.mainmodule

import com.google.gson.Gson

object GsonHolder {
    val gson: Gson = Gson()
}
