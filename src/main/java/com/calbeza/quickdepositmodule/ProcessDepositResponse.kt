package com.calbeza.quickdepositmodule

import com.calbeza.gen6.data.l_2

/**
 * Every field defaults to an empty string and is non-null, so a missing value reads as "".
 */
@l_2
data class ProcessDepositResponse(
    var ResultTitle: String = "",
    var ResultDescription: String = "",
    var ResultCode: String = ""
)
