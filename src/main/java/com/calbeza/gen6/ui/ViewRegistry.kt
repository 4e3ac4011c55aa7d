package com.calbeza.gen6.ui

import android.content.Context
import w2.d_2
import x2.b_2

class ViewRegistry {

    /**
     * Factories are stored with their type erased, so a later registration under the same
     * identifier replaces the earlier one.
     */
    private val factories = mutableMapOf<String, d_2<*>>()

    fun <T> register(identifier: String, value: d_2<T>) where T : LayoutView, T : StemObserver {
        factories[identifier] = value
    }

    fun create(identifier: String, context: Context): LayoutView? {
        // Returns null for an unknown identifier, or when the created object is not a LayoutView.
        return factories[identifier]?.let { b_2.a(it) }?.call(context) as? LayoutView
    }
}
