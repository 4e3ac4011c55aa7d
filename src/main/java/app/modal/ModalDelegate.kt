/*
 * Notified with the tapped button, after its action and any auto-dismiss.
 */
package app.modal

interface ModalDelegate {
    fun onButtonTapped(modalActionButton: ModalButton)
}
