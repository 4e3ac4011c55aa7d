/*
 * A spinner that reports every setSelection call to its IndexSelectionListener before the base
 * class applies it.
 */
package com.calbeza.gen6.ui

import android.content.Context
import androidx.appcompat.widget.AppCompatSpinner

@Suppress("LeakingThis")
internal class SelectionSpinner : AppCompatSpinner {

    val delegate: IndexSelectionListener

    constructor(context: Context, mode: Int, delegate: IndexSelectionListener) : super(context, mode) {
        this.delegate = delegate
    }

    override fun setSelection(position: Int) {
        // The listener runs for every call, including one that repeats the current position.
        delegate.onIndexSelected(position)
        super.setSelection(position)
    }
}
