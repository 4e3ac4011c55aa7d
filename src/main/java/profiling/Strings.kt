package profiling

import com.calbeza.gen6.data.AppGlobals

/**
 * Joins the texts and URLs of log calls and requests.
 */
object Strings {
    fun concat(first: String, second: String): String = first + second

    /** A base URL followed by a path, e.g. "https://host" and "/api" give "https://host/api". */
    fun joinPath(base: String, path: String): String = base + path

    fun getBaseUrl(globals: AppGlobals.ServiceLocator): String = globals.baseUrl()
}
