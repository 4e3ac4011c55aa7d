package com.calbeza.quickdepositmodule

import com.calbeza.gen6.data.l_2

/**
 * Being private, this class can only be used inside this file.
 */
@l_2
private data class MembersResponsePayload(
    var message: String?,
    var callback: String?,
    var success: String?,
    var errorTitle: String?
)
