package com.calbeza.gen6.data

import com.calbeza.gen6.reporting.Reporter
import com.calbeza.gen6.validation.ValidationManager

/**
 * Process-wide holder of shared services reached through the ServiceLocator companion.
 */
class AppGlobals {
    companion object ServiceLocator {
        var locale = ""

        val validator: ValidationManager = ValidationManager.getInstance()

        /**
         * Like config, these lateinit loggers must be set during startup before any use.
         */
        lateinit var logger: Reporter
    }
}
