/*
 * Label that shows one string attribute of a Stem through transformBy. Assigning a stem, or a stem
 * update carrying that attribute, only sets stemChanged and marks properties dirty. The text is
 * reread from the stem in the next onPropertiesUpdate, so several updates before it cost one read.
 */
package com.calbeza.gen6.ui

import android.content.Context
import com.calbeza.gen6.data.StemUpdateData
import com.calbeza.gen6.data.Code
import com.calbeza.gen6.data.Stem

open class StemBoundTextView(context: Context): AutoSizeLabel(context), StemObserver {

    companion object {
        const val unusedFlag = 0
        private fun identity(text: String): String { return text }
    }

    private var stemChanged = true

    open var stemAttributeName: Code = Code.displayText
    open var transformBy: (String) -> String = {  identity(it) }

    override var stem: Stem? = null
        set(value) {
            // Unregisters from the old stem first; assigning null stops here and keeps the current
            // text.
            field?.removeDelegate(this)
            if(value != null) {
                value.addDelegate(this)
                stemChanged = true
                markPropertiesDirty()
            }
            field = value
        }

    final override fun onPropertiesUpdate() {
        if(stemChanged) {
            stemChanged = false
            // A missing attribute goes through transformBy as an empty string.
            text = transformBy(stem?.data?.getString(stemAttributeName) ?: "")
        }
        super.onPropertiesUpdate()
    }

    final override fun detachFromStem() {}

    final override fun onStemUpdated(stem: Stem, updateData: StemUpdateData) {
        if (updateData.getString(stemAttributeName) != null) {
            stemChanged = true
            markPropertiesDirty()
        }
    }
}
