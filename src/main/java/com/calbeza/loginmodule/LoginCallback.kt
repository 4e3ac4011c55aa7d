package com.calbeza.loginmodule

/**
 * Callback interface for Members portal communication.
 */
interface LoginCallback {
    fun onMembersSuccess(result: MembersResponse)
    /**
     * Unlike onMembersSuccess, this may receive null, so implementations must handle it.
     */
    fun onMembersUpdate(response: MembersResponse?)
    fun onMembersFailure()
    fun onMembersRaw(result: ByteArray)
}
