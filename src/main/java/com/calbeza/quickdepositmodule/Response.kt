/*
 * Nested deposit result with a code, context id and async token; ProcessDepositResponse has no
 * default, so every constructor call must pass it, even as null.
 */
package com.calbeza.quickdepositmodule

import com.calbeza.gen6.data.DataModel

@DataModel
data class Response(
    var ResultCode: String = "",
    var ContextID: String = "",
    var AsyncPaymentToken: AsyncPaymentToken = AsyncPaymentToken(),
    var ProcessDepositResponse: ProcessDepositResponse?
)
