package app.remoteconfig

/**
 * Told once when the remote config fetch has finished, whether it succeeded or not.
 */
interface RemoteConfigDelegate {
    /**
     * Also called on failure, so callers can't assume fresh values.
     */
    fun onFetched()
}
