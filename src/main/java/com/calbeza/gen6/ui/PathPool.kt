package com.calbeza.gen6.ui

/**
 * Pool of paths, one object is retrieve instead of multiple objects
 */
internal class PathPool {
    companion object{
        /**
         * Like the paint pool, this starts with one ready instance and is shared process-wide.
         */
        private val pool = arrayListOf(PathData())
        fun obtain(): PathData {
            return if (pool.size > 0) {
                val removeAt = pool.removeAt(0)
                removeAt
            } else PathData()
        }
        fun recycle(pathData:PathData) {
            // Pooled data is reset before reuse, so callers must not keep a reference after
            // recycling.
            pathData.reset()
            pool.add(pathData)
        }
    }
}
