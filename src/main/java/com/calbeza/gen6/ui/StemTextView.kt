/*
 * A styled view that shows one attribute of a Stem. Its label reloads on the next properties
 * update after the stem is set, the attribute changes or a matching stem update arrives.
 */
package com.calbeza.gen6.ui

import android.content.Context
import com.calbeza.gen6.data.StemUpdateData
import com.calbeza.gen6.data.Code
import com.calbeza.gen6.data.Stem
import com.calbeza.gen6.util.AppModule

open class StemTextView(context: Context) : StyledView(context), StemObserver {
	
	override var stem: Stem? = null
		set(value) {
			// The old stem is unregistered before the new one is registered.
			field?.removeDelegate(this)
			value?.let {
				it.addDelegate(this)
				labelChanged = true
				markPropertiesDirty()
			}
			field = value
		}
	open var transformBy: (String) -> String = { it }
	lateinit var moduleName: AppModule
	
	private var labelChanged = true
	
	final override fun onPropertiesUpdate() {
		if (labelChanged) {
			labelChanged = false
			// A missing stem, data or attribute shows an empty string. moduleName must already be
			// set.
			val updatedText = stem?.data?.getString(stemAttributeName) ?: ""
			updateValue(updatedText, moduleName, transformBy)
		}
		super.onPropertiesUpdate()
	}
	
	final override fun onCreateChildren() {
		super.onCreateChildren()
	}
	
	final override fun onStemUpdated(stem: Stem, updateData: StemUpdateData) {
		// Updates that lack this attribute are ignored.
		if (updateData.getString(stemAttributeName) != null) {
			labelChanged = true
			markPropertiesDirty()
		}
	}
	
	final override fun detachFromStem() {}
	
	var stemAttributeName: Code = Code.LABEL
		set(value) {
			labelChanged = true
			markPropertiesDirty()
			field = value
		}
	
}
