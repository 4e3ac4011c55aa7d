// Stand-in for the geostore, the geoservices server that GeoServiceClient posts each of the
// signed-in user's fixes to, over https on port 443 of the app domain's host; it is not rebuilt
// here. One HTTPS server on loopback port 443, where only root may listen; the device trusts its
// certificate, made for loopback as it starts, while it runs. It answers each fix from the fields
// that the payload carries: a device that reports its developer options on or that it is an
// emulator is refused as tampered with a 403 (the app reads any status but 200 as a timeout and
// shows its tampering alert), a fix from outside the given countries is refused ("2"), and any
// other fix is accepted ("1"). It keeps each fix for a look. Test JVMs run side by side, so a lock
// file under target/ lets one geostore at a time hold the port.
package backend

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.channels.FileChannel
import java.nio.channels.FileLock
import java.nio.file.Paths
import java.nio.file.StandardOpenOption
import java.util.concurrent.CopyOnWriteArrayList
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSocketFactory

class Geostore(private val countries: Set<String> = setOf("GB")) {
    /** Each fix as posted: the payload's fields as one JSON object. */
    val fixes = CopyOnWriteArrayList<String>()

    private var lock: FileLock? = null
    private var server: HttpsServer? = null
    private var trust: SSLSocketFactory? = null

    /** Takes the port's lock, waiting for it, and listens; without the rights to listen it lets the lock go and throws. */
    fun start() {
        val lock = FileChannel.open(Paths.get("target", "geostore.lock"), StandardOpenOption.CREATE, StandardOpenOption.WRITE).lock()
        val certificate = HeldCertificate.Builder().addSubjectAlternativeName("localhost").addSubjectAlternativeName("127.0.0.1").build()
        server = try {
            HttpsServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0)
        } catch (e: IOException) {
            lock.channel().close()
            throw e
        }.apply {
            httpsConfigurator = HttpsConfigurator(HandshakeCertificates.Builder().heldCertificate(certificate).build().sslContext())
            createContext("/geostoreapi/update") { answer(it) }
            start()
        }
        this.lock = lock
        trust = HttpsURLConnection.getDefaultSSLSocketFactory()
        HttpsURLConnection.setDefaultSSLSocketFactory(
            HandshakeCertificates.Builder().addTrustedCertificate(certificate.certificate).build().sslSocketFactory())
    }

    fun stop() {
        server?.stop(0)
        trust?.let(HttpsURLConnection::setDefaultSSLSocketFactory)
        lock?.channel()?.close()
    }

    private fun answer(exchange: HttpExchange) {
        val body = String(exchange.requestBody.readBytes())
        fixes.add(body)
        val fix = JsonParser.parseString(body).asJsonObject
        val (status, reply) = when {
            fix.flag("jailbreak") || fix.flag("simulator") -> 403 to "Tampered device"
            fix.get("country")?.takeUnless { it.isJsonNull }?.asString in countries -> 200 to "1"
            else -> 200 to "2"
        }
        val bytes = reply.toByteArray()
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    /** A flag of the payload's, which the client leaves null when it has no answer. */
    private fun JsonObject.flag(name: String) = get(name)?.takeUnless { it.isJsonNull }?.asBoolean == true
}
