/*
 * Contract for objects that can be asked to refresh.
 */
package com.calbeza.gen6.ui

interface Refreshable {
    fun refresh()
}
