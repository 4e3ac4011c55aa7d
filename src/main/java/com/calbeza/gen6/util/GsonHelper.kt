/*
 * Wraps one shared default Gson for parsing JSON from a reader, from a string with a class, or
 * from a string with a generic Type, and for writing objects to JSON.
 */
package com.calbeza.gen6.util

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.io.Reader
import java.lang.reflect.Type

/**
 *
 * Helper that shares a single lazily created Gson instance
 *
 */
object GsonHelper {

	private val gsonLazy = lazy { newGson() }

	private fun newGson(): Gson {
		return GsonBuilder().create()
	}

	val instance: Gson
		get() = gsonLazy.value

	fun <T> fromJsonReader(json: Reader?, classOfT: Class<T>?): T {
		return instance.fromJson(json, classOfT)
	}

	fun <T> fromJsonString(json: String?, classOfT: Class<T>): T {
		return instance.fromJson(json, classOfT)
	}

	fun <T> fromJsonType(json: String?, typeOfT: Type?): T {
		return instance.fromJson(json, typeOfT)
	}

	/**
	 * Serializes by the runtime class, so fields declared on a subclass are included.
	 */
	fun toJson(src: Any?): String {
		return instance.toJson(src, src?.javaClass)
	}
}
