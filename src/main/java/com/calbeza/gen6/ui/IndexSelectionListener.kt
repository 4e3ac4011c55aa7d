/*
 * Callback that receives the position of a chosen item.
 */
package com.calbeza.gen6.ui

interface IndexSelectionListener {
    fun onIndexSelected(index: Int)
}
