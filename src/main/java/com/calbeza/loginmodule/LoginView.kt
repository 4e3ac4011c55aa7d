/*
 * Callbacks LoginPresenter uses to show a members response, possibly null, or completion.
 */
package com.calbeza.loginmodule

interface LoginView {
    fun showMembers(response: MembersResponse?)
    fun onLoginComplete()
}
