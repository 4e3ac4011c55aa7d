package com.calbeza.mainmodule

import com.calbeza.ashes.AshesInterceptor
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.data.SportsConfig
import com.calbeza.gen6.data.SportsConfigurationDelegate

class AshesSessionDelegate(var ashesInterceptor: AshesInterceptor) : SportsConfigurationDelegate {

    init {
        AppGlobals.user.sportsConfiguration.addDelegate(this)
    }

    override fun onConfigChanged(flashVars: SportsConfig) {
        ashesInterceptor.setLocale(AppGlobals.locale)
    }

    override fun onReload() {}

}
