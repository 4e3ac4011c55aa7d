/*
 * Topic defaults to empty, while callback, customUrl and opt_flags stay null until assigned.
 */
package com.calbeza.mainmodule

import com.calbeza.gen6.data.DataModel

@DataModel
internal class PullDataProcessorSubscribePayload {
    var topic: String = ""
    var callback: String? = null
    var customUrl: String? = null
    var opt_flags: Int? = null
}
