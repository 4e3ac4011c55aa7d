/*
 * Callbacks that LoginErrorPopover uses to hand taps on links, the info icon and layout events to
 * its owner.
 */
package app.login

import com.calbeza.gen6.ui.LayoutView

interface LoginErrorDelegate {
    fun onRetryRequested()
    fun onLostLoginRequested()
    fun onContactUsRequested()
    fun showInfoPopover(didTapInfoButton: LayoutView, withViewState: LoginErrorPopover.PopoverViewState)
    fun onInfoMessageLaidOut()
    /** The info popover's backdrop was tapped. */
    fun onPopupTapped()
}
