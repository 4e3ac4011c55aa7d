package protocol

/**
 * The native side of the members page's WebkitProtocol callback: it takes over a navigation that
 * starts an OAuth login.
 */
fun interface WebkitCallback {
    /**
     * A fun interface, so a lambda taking the URL can serve as the callback.
     */
    fun onOverrideUrl(url: String)
}
