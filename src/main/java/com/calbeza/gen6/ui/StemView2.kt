/*
 * Observes at most one Stem at a time. Assigning stem unregisters this view from the old stem
 * before registering it with the new one. The final callbacks only call StemObserver's defaults,
 * so subclasses cannot change them, and detachFromStem does nothing.
 */
package com.calbeza.gen6.ui

import android.content.Context
import com.calbeza.gen6.data.StemUpdateData
import com.calbeza.gen6.data.Stem

open class StemView2 (context: Context)
	: LayoutView(context), StemObserver {

	override var stem: Stem? = null
		set(value) {
			field?.removeDelegate(this)

			value?.addDelegate(this)

			field = value
		}

	final override fun onStemUpdated() {
		super<StemObserver>.onStemUpdated()
	}

	final override fun detachFromStem() {}

	final override fun onStemUpdated(stem: Stem, attributes: StemUpdateData) {
		super<StemObserver>.onStemUpdated(stem, attributes)
	}

	final override fun onStemRemoved(stem: Stem) {
		super<StemObserver>.onStemRemoved(stem)
	}

	final override fun onStemInserted(stem: Stem, inserted: Stem) {
		super<StemObserver>.onStemInserted(stem, inserted)
	}

	final override fun onStemDetachedView() {
		super<StemObserver>.onStemDetachedView()
	}
}
