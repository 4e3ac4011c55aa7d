/*
 * Callbacks through which a search field reports its term and clearing.
 */
package app.search

interface SearchDelegate {
    fun onSearchTermChanged(searchTerm: String)
    fun onSearchCleared()
}
