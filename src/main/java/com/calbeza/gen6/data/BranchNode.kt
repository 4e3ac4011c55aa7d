package com.calbeza.gen6.data

/**
 * A stem for a branch record; besides its children it keeps the side lists that a delete walks.
 */
class BranchNode : Stem() {
    /**
     * Empty when created, and separate from the children list.
     */
    val leftChildren = ArrayList<Stem>()
    val rightChildren = ArrayList<Stem>()
    val lastChildren = ArrayList<Stem>()
}
