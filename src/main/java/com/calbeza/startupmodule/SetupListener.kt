package com.calbeza.startupmodule

/**
 * Bridge between [PromptView] and the parent [StartupView2].
 *
 * Each [PromptView] holds a [SetupListener] to communicate user actions.
 */
interface SetupListener {
    /** Trigger the intro sequence. */
    fun startIntro()
    /** Advance to the next setup screen or finish. */
    fun advanceSetup()
    /** Cancel the current setup step. */
    fun onCancel()
}
