/*
 * Receives the done and next actions forwarded by InputField.
 */
package app.login

interface InputFieldDelegate {
    fun validateInput()

    fun resetInput()
}
