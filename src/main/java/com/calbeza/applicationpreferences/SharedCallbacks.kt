package com.calbeza.applicationpreferences

import com.calbeza.gen6.net.HTTPLoader

/**
 * One member-data request at a time: the loader and the callback of its caller; null means none.
 */
object SharedCallbacks {
    var callback: (() -> Unit)? = null

    val client = HTTPLoader()
}
