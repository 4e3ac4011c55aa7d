package com.calbeza.optimovemodule

import android.app.Application

/**
 * The app's handle on Optimove messaging, started by App. Its body, OptimoveModule.kt, needs the
 * Optimove SDK and the web view host and joins with the Optimove module; until then starting it
 * sets nothing up.
 */
class OptimoManager private constructor() {
    companion object {
        private val instance = OptimoManager()

        fun getInstance(): OptimoManager = instance
    }

    fun start(application: Application) {}
}
