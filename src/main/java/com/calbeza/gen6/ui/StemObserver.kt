/*
 * Adds view-side detach logic to the data-layer observer. A removed stem triggers detachFromStem.
 * recursiveDetachStem detaches this view first, then every observer below it through StemDetacher.
 * Implementers that are not ViewGroups log an error after detaching themselves and stop there.
 */
package com.calbeza.gen6.ui

import android.view.ViewGroup
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.data.StemUpdateData
import com.calbeza.gen6.data.Stem
import com.calbeza.gen6.validation.ValidationState

interface StemObserver : com.calbeza.gen6.data.StemObserver {

    var stem: Stem?

    override fun onStemUpdated(stem: Stem, updateData: StemUpdateData) {}

    override fun onStemRemoved(stem: Stem) {
        detachFromStem()
    }

    override fun onStemInserted(stem: Stem, insertStem: Stem) {}

    fun onStemUpdated() {}

    fun onStemDetachedView() {}

    fun recursiveDetachStem() {
        detachFromStem()

        val viewGroup = (this as? ViewGroup) ?: run {
            AppGlobals.logger.error(
                "Unable to recursiveDetachStem on ->",
                mapOf("StemObserver: " to toString())
            )
            return
        }

        StemDetacher.detachStemsRecursively(viewGroup)
    }

    fun detachFromStem() {
        stem?.let {
            it.removeDelegate(this)
            // Cleared after removeDelegate, so a second call finds stem null and does nothing.
            stem = null

            (this as? LayoutView)?.apply {
                validationState = ValidationState.Normal
                refresh()
                updateLayout()
            }
        }
    }
}
