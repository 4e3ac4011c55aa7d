/*
 * StemObserver variant that Stem.deleteStem notifies through onChildDelete during removal.
 */
package com.calbeza.gen6.data

interface StemHandler : StemObserver {
    fun onChildDelete(s: Stem)
}
