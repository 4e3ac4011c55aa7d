/*
 * Mutable holder for three nullable strings, marked with the DataModel annotation.
 */
package com.calbeza.cardstack

import com.calbeza.gen6.data.DataModel

@DataModel
data class ThreatMatrixPayload(
    var endpoint: String?,
    var orgId: String?,
    var sessionId: String?
)
