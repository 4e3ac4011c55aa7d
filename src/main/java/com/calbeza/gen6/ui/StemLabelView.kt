/*
 * A styled text view that shows one attribute of a Stem. It registers as the stem's delegate.
 * Setting the stem, changing the attribute or receiving a matching update sets a flag, and the
 * next properties update reloads the text.
 */
package com.calbeza.gen6.ui

import android.content.Context
import com.calbeza.gen6.data.StemUpdateData
import com.calbeza.gen6.data.Code
import com.calbeza.gen6.data.Stem
import com.calbeza.gen6.util.AppModule

open class StemLabelView(context: Context) : StyledTextView(context), StemObserver {
    lateinit var moduleName: AppModule
    var labelChanged = true

    var stemAttributeName: Code = Code.LABEL
        set(value) {
            labelChanged = true
            markPropertiesDirty()
            field = value
        }

    override var stem: Stem? = null
        set(value) {
            val old = field
            // The old stem is detached so that its later updates stop reaching this view.
            old?.removeDelegate(this)
            if (value != null) {
                value.addDelegate(this)
                labelChanged = true
                markPropertiesDirty()
            }
            field = value
        }

    open var transformBy: (String) -> String = { it }

    override fun onPropertiesUpdate() {
        if (labelChanged) {
            labelChanged = false
            // A missing stem, missing data or missing attribute gives an empty string.
            val updatedText: String = stem?.data?.getString(stemAttributeName) ?: ""
            // moduleName is lateinit, so it must be set before the first properties update or this
            // throws.
            updateValue(updatedText, moduleName, transformBy)
        }
        super.onPropertiesUpdate()
    }

    override fun onCreateChildren() {
        super.onCreateChildren()
    }

    final override fun detachFromStem() {
    }

    final override fun onStemUpdated(stem: Stem, updateData: StemUpdateData) {
        // Only updates that carry the watched attribute cause a refresh.
        if (updateData.getString(stemAttributeName) != null) {
            labelChanged = true
            markPropertiesDirty()
        }
    }
}
