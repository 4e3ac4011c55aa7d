package com.calbeza.activitylimitmodule

import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.net.HTTPLoader

/**
 * The configured domain's scheme and host with one part of the host replaced, e.g. "www" by
 * "members": https://www.sportsbook.example gives https://members.sportsbook.example.
 */
fun AppGlobals.ServiceLocator.formatEndpointUrl(from: String, to: String): String = baseUrl().replace(from, to)

/** Loads the address that the base URL and the path make, e.g. a host and "/loginapi/lp/login". */
fun performApiRequest(baseUrl: String, path: String, loader: HTTPLoader, options: HTTPLoader.RequestOptions) {
    // Plain concatenation: no slash is added or removed, so the path must start with one.
    loader.performLoad(baseUrl + path, options)
}
