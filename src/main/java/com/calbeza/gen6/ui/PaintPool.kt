package com.calbeza.gen6.ui

import android.graphics.Paint

/**
 * Paint pool, a property we can take from if needed or create new instances as needed.
 */
class PaintPool {
    companion object {
        /**
         * The pool starts with one ready instance, and it is shared by every caller in the
         * process.
         */
        private val pool = arrayListOf(Paint())
        fun obtain(): Paint {
            return if (pool.size > 0) {
                val removeAt = pool.removeAt(0)
                removeAt
            } else Paint()
        }
        fun recycle(paint: Paint) {
            // Reset before pooling so the next obtain never inherits the previous caller's style.
            paint.reset()
            pool.add(paint)
        }
    }
}
