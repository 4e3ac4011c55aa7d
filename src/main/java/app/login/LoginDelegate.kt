/*
 * Receives the tap from a login button.
 */
package app.login

interface LoginDelegate {
	fun loginButtonTapped()
}
