// Stand-in for the app's backend servers, which are not rebuilt here: one plain HTTP server on
// loopback that the start runs the app against (the app's LAST_DOMAIN setting points at it). It
// serves what the start-up path asks for: the app config API's minimum versions, URL config
// (which names this server as the default domain) and custom URLs (none), the Braze and Optimove
// configs (both enabled in GB and IE; Braze's SDK endpoint is a host that can't be reached, so the
// SDK works as offline), the gaming configuration (the given flashvars, none by default), language
// strings and search settings (none) and a home page; and it takes the logs, counters, errors and
// preference updates that the app posts, keeping each for a look.
package backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

class BackendServer(private val minOs: Int = 24, private val minVersion: String = "4.0.0.60", private val flashvars: String = "{}") {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** Each request as "METHOD /path?query", with the body of a POST after it. */
    val requests = CopyOnWriteArrayList<String>()

    /** The server's address, e.g. http://127.0.0.1:41234 */
    val url: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { handle(it) }
    }

    fun start() = server.start()

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val body = String(exchange.requestBody.readBytes())
        requests.add("${exchange.requestMethod} ${exchange.requestURI}" + if (body.isEmpty()) "" else " $body")
        val (status, type, reply) = when {
            exchange.requestMethod == "POST" -> Triple(200, "application/json", "{}")
            path.endsWith("/android/1/minversions/") ->
                Triple(200, "application/json", """{"os":"$minOs","version":"$minVersion","update_url":"$url/"}""")
            path.endsWith("/android/1/urlconfig/") -> Triple(200, "application/json", """{"default":"$url/"}""")
            path.endsWith("/android/1/customurls/") -> Triple(200, "application/json", """{"flags":[]}""")
            path == "/appconfigapi/gam/android/brazeconfig" -> Triple(200, "application/json",
                """{"enabledcountries":"GB,IE","brazeconfig":{"apikey":"00000000-0000-4000-8000-000000000000","sdk_endpoint":"sdk.braze.example"}}""")
            path == "/appconfigapi/gam/android/optimoveconfig" -> Triple(200, "application/json", """{"enabledcountries":"GB,IE"}""")
            path == "/defaultapi/gaming-configuration" -> Triple(200, "application/json", """{"flashvars":$flashvars}""")
            path == "/applanguageapi/getdata" -> Triple(200, "application/json", "{}")
            path == "/searchapi/config" -> Triple(200, "text/plain", "")
            path == "/" -> Triple(200, "text/html", "<html><body><h1>Home</h1></body></html>")
            else -> Triple(404, "text/plain", "Not found: $path")
        }
        val bytes = reply.toByteArray()
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
