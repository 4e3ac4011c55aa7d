package com.calbeza.applicationpreferences

import com.calbeza.gen6.net.HTTPLoader

/**
 * Top-level and nullable, so one callback is shared; null means none.
 */
var callback: (() -> Unit)? = null

val client = HTTPLoader()
