/*
 * Callbacks for OptionSpinner choices; both default to doing nothing.
 */
package com.calbeza.gen6.ui

interface SpinnerDelegate {
    fun onItemSelected(item: String) {}
    fun onCleared() {}
}
