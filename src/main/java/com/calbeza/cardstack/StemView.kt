/*
 * Shows a stem's text as one auto-sized label inside a horizontal row with 20 bottom padding, both
 * at the default percent width.
 */
package com.calbeza.cardstack

import android.content.Context
import com.calbeza.gen6.data.Code
import com.calbeza.gen6.data.Stem
import com.calbeza.gen6.ui.LayoutContainer
import com.calbeza.gen6.ui.LayoutDefaults
import com.calbeza.gen6.ui.LayoutFactory
import com.calbeza.gen6.ui.StemObserver
import com.calbeza.gen6.ui.StyledTextView

class StemView(context: Context) : LayoutContainer(context), StemObserver {

    override var stem: Stem? = null

    override fun onCreateChildren() {
        // Without a stem, no layout or children are created.
        val targetStem = stem ?: return
        layout = LayoutFactory.horizontalLayout(paddingBottom = 20f)
        percentWidth = LayoutDefaults.defaultPercentWidth()

        val starView = StyledTextView(context).apply {
            // The label text comes from the stem data under the text code, using the cached small
            // format.
            text = targetStem.data.getString(Code.TEXT)
            textFormat = cachedSmallFormat()
            autosizeToTextHeight = true
            percentWidth = LayoutDefaults.defaultPercentWidth()
        }
        addSubview(starView)
    }

    override fun reset() {}

}
