/*
 * Slides a container in and out beneath a button by tweening the container's y, and reports a
 * height that follows the container's bottom edge. Opening shows the container and tweens its y to
 * the button's height. Closing tweens it to button.height minus its own height, so that its bottom
 * meets the button's, and then hides it. ensureContainer sets containerInitialized, and until then
 * height counts only the button.
 */
package com.calbeza.gen6.ui

import android.content.Context
import util.toCoordinate

/**
 * Container with a button and expandable/collapsible area.
 *
 * @param buttonType The type of button view (must be a LayoutView subtype)
 * @param containerType The type of container view (must be a LayoutContainer subtype)
 */
open class CollapsibleContainer<buttonType : LayoutView, containerType : LayoutContainer>(
    context: Context
) : CollapsibleView<buttonType, containerType>(context) {

    /**
     * Length in seconds of each open or close tween.
     */
    var animationDuration: Float = 0.5f
    var animationComplete: (() -> Unit)? = null
    private var animation: Tween? = null

    final override fun onLayoutUpdate() {
        button.width = width

        if (openChanged) {
            openChanged = false
            // Any running tween is cancelled first, so two tweens never write container.y at the
            // same time.
            animation?.cancel()
            if (open) {
                container.visible = true
                animation = tween(
                    set = { v ->
                        container.y = toCoordinate(v)
                        refresh()
                    },
                    from = { this.container.y },
                    to = { button.height },
                    seconds = animationDuration,
                    ease = ExpoQuadEasing.easeOut
                ).also {
                    it.onComplete {
                        animationComplete?.invoke()
                    }
                }
            } else {
                animation = tween(
                    set = { v ->
                        container.y = toCoordinate(v)
                        refresh()
                    },
                    from = { this.container.y },
                    to = { 0 - this.container.height + button.height },
                    seconds = animationDuration,
                    ease = ExpoQuadEasing.easeOut
                ).also {
                    it.onComplete {
                        container.visible = false
                        animationComplete?.invoke()
                    }
                }
            }
        }
        // While closed, the container keeps its last width.
        if (open) {
            container.width = width
        }
    }

    final override fun ensureContainer() {
        configureContainer(container)
        insertSubview(container, 0)
        containerInitialized = true
        // The closed position needs the container's laid-out height, so it is set once after the
        // first layout, and the hook then clears itself.
        container.postLayout = {
            container.y = 0 - container.height + button.height
            container.postLayout = null
        }
    }

    override var height: Float
        get() {
            // Example: with a button of 44 and a container of 200, the height is 44 when closed (y
            // is -156) and 244 when open (y is 44); the button height is the minimum.
            val containerHeight = if (containerInitialized) {
                val newHeight = container.y + container.height
                if (newHeight > button.height) newHeight else button.height
            } else {
                button.height
            }
            if (super.height != containerHeight) {
                super.height = containerHeight
            }
            return containerHeight
        }
        set(value) {
            super.height = value
        }
}
