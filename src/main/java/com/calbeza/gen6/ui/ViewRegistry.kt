/*
 * Maps string identifiers to view classes and builds views by calling the primary constructor with
 * a Context; an unregistered identifier yields null.
 */
package com.calbeza.gen6.ui

import android.content.Context
import kotlin.reflect.KClass
import kotlin.reflect.full.primaryConstructor

class ViewRegistry {

    private val factories = mutableMapOf<String, KClass<*>>()

    fun <T> register(identifier: String, value: KClass<T>) where T : LayoutView, T : StemObserver {
        factories[identifier] = value
    }

    fun create(identifier: String, context: Context): LayoutView? {
        return factories[identifier]?.primaryConstructor?.call(context) as? LayoutView
    }
}
