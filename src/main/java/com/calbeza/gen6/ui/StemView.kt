package com.calbeza.gen6.ui

import android.content.Context
import android.view.ViewGroup
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.data.Stem
import com.calbeza.gen6.validation.NestLevelAware

open class StemView(context: Context) : LayoutContainer(context), StemObserver {
    override var stem: Stem? = null
        set(value) {
            if (field == value) return

            // Stops listening to the old stem and listens to the new one.
            field?.removeDelegate(this)
            value?.addDelegate(this)

            field = value
        }

    var baseIndex = 0  // Used to adjust for indexes of layoutViews in the hierarchy

    open override fun onCreateChildren() {
        stem?.visibleChildren?.forEach {
            createChildInstance(it)
        }
    }

    open fun createChildInstance(stem: Stem): LayoutView? {
        AppGlobals.logger.error("Missing createChildInstance implementation")
        return null
    }

    /**
     * Use this method to replace the stem within a stem view
     * Unsubscribes from old stem updates
     */
    fun replaceStem(stem: Stem) {
        if (this.stem != null) this.recursiveDetachStem()
        this.stem = stem

        // Children are created here only when the view is already attached. Otherwise
        // onCreateChildren runs later.
        if (superview != null) { // children are only created once attached
            this.onCreateChildren()
        }
    }

    override fun onStemInserted(stem: Stem, insertStem: Stem) {
        createChildInstance(insertStem)
    }

    override fun <T> insertSubview(child: T, index: Int) where T: ViewGroup, T: NestLevelAware, T: LayoutView2, T: SubviewContainer {
        // Indices are shifted by baseIndex to skip views placed before the stem children.
        super.insertSubview(child, index + baseIndex)
    }
}
