/*
 * Module-internal mutable pair of optional message and url, both defaulting to null.
 */
package com.calbeza.cardstack

import com.calbeza.gen6.data.DataModel

@DataModel
internal data class ExtraPayload(
    var message: String? = null,
    var url: String? = null
)
