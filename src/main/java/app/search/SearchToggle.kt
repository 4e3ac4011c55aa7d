package app.search

/**
 * Told by SearchConfig when the pushed search settings turn web search on or off for this site.
 */
interface SearchToggle {
    /**
     * Web search stays on from this call until onWebSearchDisabled.
     */
    fun onWebSearchEnabled()
    fun onWebSearchDisabled()
}
