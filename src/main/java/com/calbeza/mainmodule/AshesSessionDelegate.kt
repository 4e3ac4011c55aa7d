/*
 * Registers itself with the sports configuration when created and, whenever configuration
 * completes, passes the current app locale to the interceptor's s method; reloads do nothing.
 */
package com.calbeza.mainmodule

import com.calbeza.ashes.AshesInterceptor
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.data.SportsConfig
import com.calbeza.gen6.data.SportsConfigurationDelegate

class AshesSessionDelegate(var ashesInterceptor: AshesInterceptor) : SportsConfigurationDelegate {

    init {
        AppGlobals.userSettings.sportsConfig.addDelegate(this)
    }

    override fun onConfigured(flashVars: SportsConfig) {
        ashesInterceptor.s(AppGlobals.locale)
    }

    override fun onReload() {}

}
