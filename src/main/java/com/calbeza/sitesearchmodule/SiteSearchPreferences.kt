package com.calbeza.sitesearchmodule

import com.calbeza.gen6.util.JsonSerializable

class SiteSearchPreferences : JsonSerializable {

    companion object {
        private const val MAX_ITEMS = 7
    }

    /**
     * Ordered newest first and capped at MAX_ITEMS entries.
     */
    var searches: MutableList<String> = ArrayList()

    fun addSearch(search: String) {
        // A search already in the list is ignored, so it keeps its old position rather than moving
        // to the front.
        if (!searches.contains(search)) {
            // Newest search goes first; the oldest one is dropped once the list is full
            if (searches.size == MAX_ITEMS) {
                searches.removeLast()
            }
            searches.add(0, search)
        }
    }

    override fun serialize(): String {
        return super.serialize()
    }
}
