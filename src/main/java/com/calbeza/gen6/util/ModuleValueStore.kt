package com.calbeza.gen6.util

/**
 * Every method is optional to implement, so a store only overrides the operations it supports.
 */
interface ModuleValueStore {

	/**
	 * Replace all values with the new one; does nothing by default
	 */
	fun replaceValue(newValue: String): Unit = Unit

	/**
	 * Updates the value for the key, transformBy can transform the value before it is stored; does nothing by default
	 */
	fun updateValue(key: String, moduleName: AppModule, transformBy: (String) -> String): Unit = Unit

	/**
	 * Observes the key's value in the module's store, so each value for it is delivered through
	 * replaceValue; does nothing by default
	 */
	fun observeValue(key: String, moduleName: AppModule): Unit = Unit
}
