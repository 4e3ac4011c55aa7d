package com.calbeza.loginmodule

/**
 * What runs once a biometric enrolment change has finished.
 */
sealed class CompletionAction {
    abstract fun complete()

    /**
     * Wraps a lambda; each call to complete runs it again.
     */
    class Callback(private val action: () -> Unit) : CompletionAction() {
        override fun complete() = action()
    }
}
