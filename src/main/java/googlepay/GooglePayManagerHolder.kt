package googlepay

/**
 * Hands out one GooglePayManager for the process, created on first access; client and instance
 * return that same object.
 */
object GooglePayManagerHolder {
    private val lazyClient: Lazy<GooglePayManager> = lazy { createClient() }

    val client: GooglePayManager
        get() = lazyClient.value

    private fun createClient(): GooglePayManager = GooglePayManager()

    val instance: GooglePayManager
        get() = client
}
