/*
 * Data model wrapping an optional message string that GamingMessageBridge matches against bridge
 * event wire names.
 */
package com.calbeza.optimovemodule

@com.calbeza.gen6.data.DataModel
data class OptimoveWebMessage(var message: String? = null)
