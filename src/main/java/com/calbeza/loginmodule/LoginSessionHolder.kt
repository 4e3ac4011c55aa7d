package com.calbeza.loginmodule

class LoginSessionHolder {

    companion object {
        // Assignments are ignored; the session is created once.
        var session: LoginStateManager = LoginStateManager()
            @JvmStatic get
            set(value) {
            }
    }
}
