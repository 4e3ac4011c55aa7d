package com.calbeza.quickdepositmodule

import com.calbeza.gen6.data.l_2

/**
 * Only ProcessDepositResponse can be null. AsyncPaymentToken defaults to a token whose DepositId
 * is -1.
 */
@l_2
data class Response(
    var ResultCode: String = "",
    var ContextID: String = "",
    var AsyncPaymentToken: AsyncPaymentToken = AsyncPaymentToken(),
    var ProcessDepositResponse: ProcessDepositResponse?
)
