/*
 * Declares callbacks for a Stem being updated, removed, or given an inserted Stem.
 */
package com.calbeza.gen6.data

interface StemObserver {
    fun onStemUpdated(stem: Stem, updateData: StemUpdateData)
    fun onStemRemoved(stem: Stem)
    fun onStemInserted(stem: Stem, insertStem: Stem)
}
