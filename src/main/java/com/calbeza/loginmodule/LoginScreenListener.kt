/*
 * Screen events with empty default bodies, so implementers override only the ones they need.
 */
package com.calbeza.loginmodule

interface LoginScreenListener {

    fun onRetry() {

    }

    fun onDismiss() {

    }

    fun onLoginTypeChanged(newLoginType: LoginType) {

    }
}
