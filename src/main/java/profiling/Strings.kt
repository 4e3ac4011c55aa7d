package profiling

import com.calbeza.gen6.data.AppGlobals

/**
 * Joins the URLs of requests.
 */
object Strings {
    /** A base URL followed by a path, e.g. "https://host" and "/api" give "https://host/api". */
    fun joinPath(base: String, path: String): String = base + path

    /**
     * Asks the given locator on every call; nothing is kept here.
     */
    fun getBaseUrl(globals: AppGlobals.ServiceLocator): String = globals.baseUrl()
}
