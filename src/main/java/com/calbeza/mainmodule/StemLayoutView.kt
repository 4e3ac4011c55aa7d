/*
 * Builds a full-width vertical layout whose four edge values are read from the attached stem's
 * data whenever its properties update.
 */
package com.calbeza.mainmodule

import android.content.Context
import com.calbeza.gen6.data.Code
import com.calbeza.gen6.data.Stem
import com.calbeza.gen6.ui.LayoutContainer
import com.calbeza.gen6.ui.LayoutDefaults
import com.calbeza.gen6.ui.LayoutFactory
import com.calbeza.gen6.ui.StemObserver

class StemLayoutView(context: Context) : LayoutContainer(context), StemObserver {

    override var stem: Stem? = null

    override fun onPropertiesUpdate() {

        // A missing stem, a missing key or non-numeric text each fall back to 0f, so "12.5" gives
        // 12.5f but "abc" gives 0f.
        val top = stem?.data?.getString(Code.top)?.toFloatOrNull() ?: 0f
        val right = stem?.data?.getString(Code.right)?.toFloatOrNull() ?: 0f
        val bottom = stem?.data?.getString(Code.bottom)?.toFloatOrNull() ?: 0f
        val left = stem?.data?.getString(Code.left)?.toFloatOrNull() ?: 0f

        // The factory takes right, bottom, top, left, which is not the order the values were read
        // in.
        layout = LayoutFactory.verticalLayout(right, bottom,top, left)
    }

    override fun onCreateChildren() {
        percentWidth = LayoutDefaults.fullWidth
    }
}
