/*
 * Label fed from a module's ObserverStore: replaceValue sets the text, and the two final
 * registering methods hand this view to that module's store under a key, with or without a
 * transform.
 */
package com.calbeza.gen6.ui

import android.content.Context
import com.calbeza.gen6.util.AppModule
import com.calbeza.gen6.util.ModuleValueStore
import com.calbeza.gen6.util.ObserverStore

open class LocalizedTextView(context: Context): AutoSizeLabel(context), ModuleValueStore {
    final override fun replaceValue(newValue: String) { text = newValue }
    final override fun updateValue(key: String, moduleName: AppModule, transform: (String) -> String) { ObserverStore.getStore(moduleName).observe(key, this, transform) }
    final override fun observeValue(key: String, moduleName: AppModule) { ObserverStore.getStore(moduleName).observe(key, this) }
}
