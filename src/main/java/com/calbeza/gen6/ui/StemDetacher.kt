/*
 * Walks a view tree and detaches every StemObserver it reaches. An observer's own subtree is
 * handled by its recursiveDetachStem, which calls back into this walk. ViewGroups that are not
 * observers are searched directly.
 */
package com.calbeza.gen6.ui

import android.view.ViewGroup
import androidx.core.view.children

object StemDetacher {
    fun detachStemsRecursively(viewGroup: ViewGroup) {
        val children = viewGroup.children
        // Walks the children from last to first
        for (i in children.count() - 1 downTo 0) {
            when (val child = children.elementAt(i)) {
                is StemObserver -> child.recursiveDetachStem()
                is ViewGroup -> detachStemsRecursively(child)
            }
        }
    }
}
