package com.calbeza.quickdepositmodule

import com.calbeza.gen6.data.l_2

/**
 * Both fields are nullable and have no defaults, so callers must pass them and handle null.
 */
@l_2
data class DepositMosResponse(
    var Success: String?,
    var Response: Response?
)
