/*
 * Notified by EndpointConfig just before its domain property is replaced.
 */
package app.remoteconfig

interface EndpointListener {
    fun onEndpointChanged()
}
