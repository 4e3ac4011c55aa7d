package com.calbeza.gen6.ui

import android.content.Context
import com.calbeza.gen6.data.StemUpdateData
import com.calbeza.gen6.data.Code
import com.calbeza.gen6.data.Stem

/**
 * <h1>StemBoundLabel</h1>
 * <br/>
 * Class for a text label that updates its text in reaction to the data stored in a [Stem]
 * <br/>
 * By default it will only take the text data from the 'p5' field of the [stem]'s StemUpdateData
 * @property stemAttributeName [Code] The StemUpdateData key in order to assign a new value to [text].
 * @property text [String] text displayed on this StemBoundLabel instance
 * @property transformBy Transformation that is applied to the [text] before it is assigned to the [label] text-property.
 * @property stem [Stem] The responder that keeps the properties of this view updated.
 * @see Stem
 * @see StemUpdateData
 * @see LineLimitedLabel
 */
open class StemBoundLabel(context: Context) : LineLimitedLabel(context), StemObserver {
    open var stemAttributeName = Code.P5
    open var transformBy : (String) -> String = { it }
    var labelChanged = true

    override var stem: Stem? = null
        set(value) {
            // Leaves the old stem first so updates from a replaced stem no longer reach this
            // label.
            field?.removeDelegate(this)
            // Setting null marks nothing dirty, so the last text stays shown.
            value?.let {
                it.addDelegate(this)
                labelChanged = true
                markPropertiesDirty()
            }
            field = value
        }

    final override fun onStemUpdated(stem: Stem, updateData: StemUpdateData) {
        // Updates that leave out the bound attribute are ignored; the text is reread from the
        // stem's full data, not from updateData.
        updateData.getString(stemAttributeName)?.let {
            labelChanged = true
            markPropertiesDirty()
        }
    }

    final override fun onPropertiesUpdate() {
        if (labelChanged) {
            labelChanged = false
            // Runs before super so that the text setter's dirty flags are picked up by the label
            // update in the same pass.
            text = transformBy(stem?.data?.getString(stemAttributeName) ?: "")
        }
        super.onPropertiesUpdate()
    }

    companion object {
        const val NONE = 0
    }
}
