/*
 * Watches one Stem and asks a weakly held RefreshListener to refresh when an update's status
 * string is "2" or when the stem is removed. Once the listener has been collected, get() returns
 * null and these calls are skipped.
 */
package com.calbeza.mainmodule

import com.calbeza.gen6.data.AttributeBundle
import com.calbeza.gen6.data.Code
import com.calbeza.gen6.data.Stem
import com.calbeza.gen6.ui.StemObserver
import java.lang.ref.WeakReference

class StemUpdateListener : StemObserver {
    var listener: WeakReference<RefreshListener>? = null

    override fun onStemUpdated(stem: Stem, updateData: AttributeBundle) {
        if (updateData.string(Code.status()) == "2") { listener?.get()?.onRefresh() }
    }

    override fun onStemInvalidated() {}

    override fun onStemRemoved(stem: Stem) {
        listener?.get()?.onRefresh()
        // Refresh goes out before detaching, while the removed stem is still current.
        detachFromStem()
    }

    override var stem: Stem? = null
        set(value) {
            // Setting the same stem again neither removes nor re-adds this delegate, so it is
            // never registered twice.
            if (field == value) { return }
            field?.removeDelegate(this)
            field = value
            value?.addDelegate(this)
        }
}
