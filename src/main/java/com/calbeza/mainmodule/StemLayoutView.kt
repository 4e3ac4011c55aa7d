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

        // A missing key or a non-numeric value gives a zero margin rather than failing, e.g.
        // "12.5" becomes 12.5f and "abc" becomes 0f.
        val top = stem?.data?.getString(Code.layoutTop())?.toFloatOrNull() ?: 0f
        val right = stem?.data?.getString(Code.layoutRight())?.toFloatOrNull() ?: 0f
        val bottom = stem?.data?.getString(Code.layoutBottom())?.toFloatOrNull() ?: 0f
        val left = stem?.data?.getString(Code.layoutLeft())?.toFloatOrNull() ?: 0f

        // verticalLayout takes right, bottom, top, left in that order, so the arguments are
        // deliberately not in top-right-bottom-left order.
        setLayout(LayoutFactory.verticalLayout(right, bottom,top, left))
    }

    override fun onCreateChildren() {
        percentWidth = LayoutDefaults.defaultPercentWidth()
    }
}
