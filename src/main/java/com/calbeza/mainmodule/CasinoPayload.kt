/*
 * Carries optional casino launch fields, and each defaults to null, so callers may set any subset.
 */
package com.calbeza.mainmodule

import com.calbeza.gen6.data.DataModel

@DataModel
data class CasinoPayload(
    var message: String? = null,
    var url: String? = null,
    var show_demo: Boolean? = null,
    var returnUrl: String? = null,
    var session: String? = null,
    var notificationSequence: String? = null,
    var shouldShowTheCard: Boolean? = null,
    var phone: String? = null
)
