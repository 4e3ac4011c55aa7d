package com.calbeza.mainmodule

import com.google.gson.Gson

/**
 * This shared Gson instance is used by PublicPushSendHandler.
 */
object GsonHolder2 {
    val gson: Gson = Gson()
}
