/*
 * Carries the deposit id for an asynchronous payment, defaulting to -1 when none is supplied.
 */
package com.calbeza.quickdepositmodule

import com.calbeza.gen6.data.DataModel

@DataModel
data class AsyncPaymentToken(
    var DepositId: Int = -1
)
