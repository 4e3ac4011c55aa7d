/*
 * Callbacks a listener gets when the sports configuration reloads or finishes.
 */
package com.calbeza.gen6.data

import java.io.IOException

interface SportsConfigurationDelegate {
    fun onReload() {}

    @Throws(IOException::class)
    fun onConfigured(flashVars: SportsConfig)
}
