// Stand-in for the app's backend servers, which are not rebuilt here: one plain HTTP server on
// loopback that the start runs the app against (the app's LAST_DOMAIN setting points at it). It
// serves what the start-up path asks for: the app config API's minimum versions, URL config
// (which names this server as the default domain) and custom URLs (none), the Braze and Optimove
// configs (both enabled in GB and IE; Braze's SDK endpoint is a host that can't be reached, so the
// SDK works as offline), the gaming configuration (the given flashvars, none by default), language
// strings (language.json beside this file), search settings (none) and a home page; and it takes
// the logs, counters, errors and preference updates that the app sends, keeping each for a look.
//
// It holds one user, with the given user name, password and passcode. The login module's sign-in
// answers accept that user and refuse everyone else; a sign-in opens the one session that the
// session answer after it reads and that the logout ends, expiring the session's cookies. A
// password sign-in gives the device the aaat cookie (standard login, a new token and the device's
// id), with which the app sets a new passcode (or a biometric pin), switching the cookie's login
// type to that method's, and reverts it to standard; a passcode login must bring that token. The
// page topics are the snapshots in topics.txt beside this file, looked up by the pd parameter that
// each topic request carries. The user's limit breaches are the given ones (none by default), and
// the session activity answer is the user's idle time since the last action that the app reported.
package backend

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

class BackendServer(
    private val minOs: Int = 24,
    private val minVersion: String = "4.0.0.60",
    private val flashvars: String = "{}",
    private val userName: String = "alice",
    private val password: String = "s3cret",
    private var passcode: String = "2580",
    private val breaches: List<Breach> = emptyList(),
) {
    /**
     * One of the user's limit breaches: queued until [due], then created when the app asks; its
     * dialogue shows [title], [limit] and [amount] and closes after [seconds]. [status] is the one
     * that the app set last (2 displayed, 3 acknowledged).
     */
    class Breach(val id: Int, val type: Int, val due: Date, val title: String, val limit: String, val amount: String, val seconds: Int = 10) {
        @Volatile var created = false
        @Volatile var status = 0
    }

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** Each request as "METHOD /path?query", with the body of a POST after it. */
    val requests = CopyOnWriteArrayList<String>()

    /** The server's address, e.g. http://127.0.0.1:41234 */
    val url: String get() = "http://127.0.0.1:${server.address.port}"

    /** Each topic's snapshot, from the lines of topics.txt: a topic, a space and its snapshot. */
    private val topics = File("stubs/backend/topics.txt").readLines().filter { it.isNotBlank() }
        .associate { it.substringBefore(' ') to it.substringAfter(' ') }

    private val language = File("stubs/backend/language.json").readText()

    /** The members site's date form, in which the app reads a breach's time. */
    private val membersDate = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.UK)

    /** The session token that the user's sign-in opened, until the logout. */
    @Volatile private var session: String? = null

    /** The device's id, and the token that the user's last password sign-in gave it. */
    private val deviceId = UUID.randomUUID().toString()
    @Volatile private var token: String? = null

    /** When the user last did something, as the app reports it; a sign-in counts. */
    @Volatile private var lastAction = System.currentTimeMillis()

    init {
        server.createContext("/") { handle(it) }
    }

    fun start() = server.start()

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val method = exchange.requestMethod
        val body = String(exchange.requestBody.readBytes())
        val query = fields(exchange.requestURI.rawQuery)
        requests.add("$method ${exchange.requestURI}" + if (body.isEmpty()) "" else " $body")
        // The session timer reports the user's activity, and the reality check's answers to its
        // alert are the user's too: each starts the idle time again.
        if (path == "/sessionactivityapi/setlastactiontime" || path == "/sessionactivityapi/activityalert" && method == "POST") {
            lastAction = System.currentTimeMillis()
        }
        val limits = "/greeceresponsiblegamblingapi"
        val (status, type, reply) = when {
            path == "/loginapi/lp/login" -> Triple(200, "application/json", login(fields(body), exchange))
            // The session answer's fields, by position: success, language, (unread), odds format,
            // session token, country, and three more aps03 cookie values.
            path == "/loginpageredirectapi/redirect" -> Triple(200, "text/plain", session?.let { "True|1||1|$it|GB|||" } ?: "False")
            path == "/moswrapperapi/authenticationmethods" -> Triple(200, "application/json", """{"AuthenticationMethods":["Standard","Pin"]}""")
            // A new passcode may not be four digits in a row or one digit four times.
            path == "/moswrapperapi/pinvalidationrules" -> Triple(200, "application/json",
                """{"InvalidPinPatterns":{"Consecutive":"0123|1234|2345|3456|4567|5678|6789","SameDigitRepeating":"(\\d)\\1{3}"},"SpecificInvalidPins":[]}""")
            path == "/moswrapperapi/setpin" -> Triple(200, "application/json", setPin(body, exchange))
            path == "/moswrapperapi/revertauthorisationtoken" -> {
                exchange.responseHeaders.add("Set-Cookie", aaat("0"))
                Triple(200, "application/json", "{}")
            }
            path == "/Members/lp/logout/default.aspx" -> {
                session = null
                listOf("pstk", "session").forEach { exchange.responseHeaders.add("Set-Cookie", "$it=; Max-Age=0; Path=/") }
                Triple(200, "text/html", "")
            }
            path == "/sessionactivityapi/getlastactiontime" ->
                Triple(200, "text/plain", ((System.currentTimeMillis() - lastAction) / 1000).toString())
            path == "$limits/getlimitqueuebreachdetails" -> Triple(200, "application/json", Gson().toJson(mapOf("breaches" to
                breaches.filter { !it.created }.map { mapOf("breachTypeId" to it.type, "breachDateTime" to membersDate.format(it.due)) })))
            path == "$limits/createlimitbreach" -> {
                breaches.filter { !it.created && it.type.toString() == query["BreachType"] }.forEach { it.created = true }
                Triple(200, "application/json", "{}")
            }
            path == "$limits/getlimitbreachesviewdata" -> breachDialogue()
            path == "$limits/setlimitbreaches" -> {
                val ids = query["UserBreachInformationID"].orEmpty().split(',')
                breaches.filter { it.id.toString() in ids }.forEach { it.status = query.getValue("BreachStatus").toInt() }
                Triple(200, "application/json", "{}")
            }
            method == "POST" -> Triple(200, "application/json", "{}")
            // The counters and the session timer's activity reports go as GETs: they are taken
            // like the reports that the app posts.
            path == "/uicountersapi/increment" || path == "/sessionactivityapi/setlastactiontime" -> Triple(200, "application/json", "{}")
            path.endsWith("/android/1/minversions/") ->
                Triple(200, "application/json", """{"os":"$minOs","version":"$minVersion","update_url":"$url/"}""")
            path.endsWith("/android/1/urlconfig/") -> Triple(200, "application/json", """{"default":"$url/"}""")
            path.endsWith("/android/1/customurls/") -> Triple(200, "application/json", """{"flags":[]}""")
            path == "/appconfigapi/gam/android/brazeconfig" -> Triple(200, "application/json",
                """{"enabledcountries":"GB,IE","brazeconfig":{"apikey":"00000000-0000-4000-8000-000000000000","sdk_endpoint":"sdk.braze.example"}}""")
            path == "/appconfigapi/gam/android/optimoveconfig" -> Triple(200, "application/json", """{"enabledcountries":"GB,IE"}""")
            path == "/defaultapi/gaming-configuration" -> Triple(200, "application/json", """{"flashvars":$flashvars}""")
            path == "/applanguageapi/getdata" -> Triple(200, "application/json", language)
            path == "/searchapi/config" -> Triple(200, "text/plain", "")
            path == "/" -> Triple(200, "text/html", "<html><body><h1>Home</h1></body></html>")
            // Any other page topic, at the API's path or at the address that the page or the last
            // login modal gives for it.
            "pd" in query -> topics[query["pd"]]?.let { Triple(200, "text/plain", it) } ?: Triple(404, "text/plain", "No topic ${query["pd"]}")
            else -> Triple(404, "text/plain", "Not found: $path")
        }
        val bytes = reply.toByteArray()
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    /**
     * The login module's sign-in: the user's name and password, which gives the device a new
     * token in a standard aaat cookie, or a passcode login's pin, which comes with no name and
     * with the token if the app has one. A sign-in opens the session; anything else is refused as
     * unrecognised.
     */
    private fun login(form: Map<String, String>, exchange: HttpExchange): String {
        val pin = form["Pin"]
        // The app encodes the password once before it encodes the form, so it arrives encoded.
        val known = if (pin != null) pin == passcode && form["AuthenticationToken"].let { it == null || it == token }
            else form["txtUNEM"] == userName && form["txtPassword"] == URLEncoder.encode(password, "UTF-8")
        if (!known) return """{"authenticationStatus":"NotAuthenticated","msg":"1"}"""
        if (pin == null) {
            token = UUID.randomUUID().toString()
            exchange.responseHeaders.add("Set-Cookie", aaat("0"))
        }
        session = UUID.randomUUID().toString()
        lastAction = System.currentTimeMillis()
        return """{"authenticationStatus":"Authenticated","txtLUN":"$userName"}"""
    }

    /**
     * A new passcode, or a biometric pin, for the device that brings its token: recorded as the
     * user's, and the aaat cookie's login type becomes the method's (1 passcode, 5 fingerprint).
     * Status 1 is success; anything else gets 0.
     */
    private fun setPin(body: String, exchange: HttpExchange): String {
        val request = runCatching { Gson().fromJson(body, Map::class.java) }.getOrNull().orEmpty()
        val type = mapOf("Pin" to "1", "Fingerprint" to "5")[request["AuthenticationMethod"]]
        val pin = request["pin"] as? String
        if (token == null || request["StandardAuthenticationToken"] != token || request["DeviceId"] != deviceId || type == null || pin == null)
            return """{"Status":0}"""
        passcode = pin
        exchange.responseHeaders.add("Set-Cookie", aaat(type))
        return """{"LoginToken":{"Id":"$token","Expires":""},"AuthenticationMethod":"${request["AuthenticationMethod"]}","Status":1}"""
    }

    /** The aaat cookie for the device: the login type [am] (0 standard), the token and the device's id. */
    private fun aaat(am: String) = "aaat=am=$am&at=$token&di=$deviceId; Path=/"

    /** The dialogue of the created breaches that the user has not acknowledged yet, if any. */
    private fun breachDialogue(): Triple<Int, String, String> {
        val shown = breaches.filter { it.created && it.status != 3 }
        if (shown.isEmpty()) return Triple(404, "text/plain", "No breaches to show")
        return Triple(200, "application/json", Gson().toJson(mapOf(
            "title" to shown.first().title,
            "breaches" to shown.map { mapOf("bodyText1" to it.limit, "bodyText2" to it.amount, "userBreachInformationId" to it.id) },
            "closingIn" to "Closing in {0}",
            "countdownStartInSeconds" to shown.first().seconds)))
    }

    /** The fields of a query or form body, each name and value decoded once. */
    private fun fields(text: String?): Map<String, String> = text.orEmpty().split('&').filter { '=' in it }
        .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
}
