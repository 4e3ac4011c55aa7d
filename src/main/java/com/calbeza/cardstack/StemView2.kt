/*
 * Wraps a stem in a padded container that holds one tappable OK view, which forwards taps to the
 * delegate.
 */
package com.calbeza.cardstack

import android.content.Context
import com.calbeza.gen6.data.Stem
import com.calbeza.gen6.ui.LayoutContainer
import com.calbeza.gen6.ui.LayoutDefaults
import com.calbeza.gen6.ui.LayoutFactory
import com.calbeza.gen6.ui.StemObserver

class StemView2(context: Context) : LayoutContainer(context), StemObserver {

    override var stem: Stem? = null

    var delegate: StemListener? = null

    override fun onCreateChildren() {
        // The stem must be set before children are created, or the container stays empty.
        val stem = stem?: return

        layout = LayoutFactory.padded(top = 10f)
        percentWidth = LayoutDefaults.defaultPercentWidth()

      val okView = StemOkView(context)
      okView.tapHandler = { delegate?.onStemSelected() }
      okView.stem = stem
      // Copies the container width once, when the child is created.
      okView.width = width

        addSubview(okView)
    }
}
