/*
 * Callback that StemView2 fires when its OK view is tapped.
 */
package com.calbeza.cardstack

interface StemListener {
    fun onStemSelected()
}
