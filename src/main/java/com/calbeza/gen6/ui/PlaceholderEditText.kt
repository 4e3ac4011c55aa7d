/*
 * A text field that shows an observed module value as its placeholder rather than as its text. A
 * key and module are registered with that module's observer store, which then writes the value
 * through replaceValue.
 */
package com.calbeza.gen6.ui

import android.content.Context
import com.calbeza.gen6.util.AppModule
import com.calbeza.gen6.util.ModuleValueStore
import com.calbeza.gen6.util.ObserverStore

open class PlaceholderEditText(context: Context) : TextField(context), ModuleValueStore {
	final override fun replaceValue(newValue: String) {
		placeholder = newValue
	}
	
	final override fun updateValue(key: String, moduleName: AppModule, transform: (String) -> String) {
		// The transform is applied before the value reaches replaceValue.
		ObserverStore.getStore(moduleName).observe(key, this, transform)
	}
	
	// observes the key with the store's default transform
	final override fun observeValue(key: String, moduleName: AppModule) {
		ObserverStore.getStore(moduleName).observe(key, this)
	}
}
