package com.calbeza.cardstack

import com.calbeza.gen6.ui.AnimatableView

/**
 * Interface for creating popup views.
 */
interface PopupFactory {
    /**
     * Creates a popup view for the given path.
     * @param path The path to create the popup for
     * @param popupAcceptedCallback Callback invoked when the popup is accepted
     * @return The popup view to display
     */
    fun createPopup(path: String, popupAcceptedCallback: () -> Unit): AnimatableView
}
