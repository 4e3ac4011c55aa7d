/*
 * Base for lookups that return the mapped value for a key, or null when the key is absent.
 */
package com.calbeza.gen6.util

abstract class MapLookup<T, V>(private val map: Map<T, V>) {

	fun fromValue(value: T): V? {
		return map[value]
	}
}
