package com.calbeza.gen6.ui

/**
 * Shared layout constants. fullWidth is a fraction, so 1 means all of the width.
 */
object LayoutDefaults {
    /**
     * percentWidth that gives a child the whole width the layout's measure hands out.
     */
    const val fullWidth = 1f
}
