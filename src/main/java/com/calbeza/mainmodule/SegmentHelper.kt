package com.calbeza.mainmodule

object SegmentHelper {
    fun String.firstSegmentOf(): String = "casinoRow".lowercase().split(this)[0]
}
