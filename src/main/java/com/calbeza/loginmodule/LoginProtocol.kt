package com.calbeza.loginmodule

/**
 * A listener for the login dialogue's lifecycle and display requests.
 */
interface LoginProtocol {
    /**
     * Every member must be implemented; the controller leaves onShown, onBack and onHidden empty.
     */
    fun onShown()
    /**
     * The implementations shown take no account of the tab type.
     */
    fun showForType(type: MarketTab)
    fun close()
    fun onBack()
    fun onHidden()
}
