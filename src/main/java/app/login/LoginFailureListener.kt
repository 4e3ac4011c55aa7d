/*
 * Declares a single retry callback for a failed login.
 */
package app.login

interface LoginFailureListener {
    fun onRetry()
}
