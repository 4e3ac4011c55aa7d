/*
 * Recycles CanvasDrawer objects: obtain binds a pooled or new drawer to a canvas, and release
 * resets it and returns it to the pool.
 */
package com.calbeza.gen6.ui

import android.graphics.Canvas

class GraphicsPool {

    companion object accessor {

        // the pool starts with one preloaded instance
        private val graphicsPool: ArrayList<CanvasDrawer> = arrayListOf(CanvasDrawer());

        fun obtain(context: android.graphics.Canvas): CanvasDrawer {
            return if (graphicsPool.size > 0) {
                graphicsPool.removeAt(0).apply {
                    attachCanvas(context)
                }
            } else {
                CanvasDrawer().apply {
                    attachCanvas(context)
                }
            }
        }

        fun release(graphics: CanvasDrawer) {
            // Nothing caps the pool; each release adds one entry.
            graphics.reset();
            graphicsPool.add(graphics)
        }
    }
}
