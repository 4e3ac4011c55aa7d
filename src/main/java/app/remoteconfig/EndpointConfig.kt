package app.remoteconfig

import com.calbeza.gen6.net.ConnectionDetails
import java.net.URL

/**
 * The domain argument initialises the field directly, so constructing an instance never notifies
 * the delegate.
 */
class EndpointConfig(var featureFolder: String?, domain: URL, var apiLocation: String, var connectionDetails: ArrayList<ConnectionDetails>, var privateConnectionDetails: ArrayList<ConnectionDetails>, var delegate: EndpointListener? = null) {
    public var isReady: Boolean =false

    // The listener is told about the change before the new domain is stored.
    var domain: URL = domain
        set(value) {
            delegate?.onEndpointChanged()
            field = value
        }

    var sessionId: String? = null
}
