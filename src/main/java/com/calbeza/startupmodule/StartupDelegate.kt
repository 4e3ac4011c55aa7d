package com.calbeza.startupmodule

/**
 * Callbacks emitted by [StartupView2] during the startup flow.
 */
interface StartupDelegate {
    /** Called once network connectivity is confirmed. */
    fun onReady()
    /** Called after the setup prompts are finished. */
    fun onSetupComplete()
    /** Called when a setup prompt is cancelled. */
    fun onRetry()
}
