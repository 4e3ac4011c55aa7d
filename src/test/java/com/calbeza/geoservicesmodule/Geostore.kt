package com.calbeza.geoservicesmodule

import android.content.Context
import android.location.Location
import android.os.Handler
import android.os.Looper
import backend.Geostore
import com.calbeza.gen6.useDomain
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Tasks
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.lang.reflect.Proxy
import java.net.InetAddress
import java.nio.channels.FileChannel
import java.nio.file.Paths
import java.nio.file.StandardOpenOption
import javax.net.ssl.HttpsURLConnection

/**
 * The device's fused location (Google Play services), which Robolectric doesn't have: each request
 * for updates gets one fix in London, [age] ms old, on the looper it names. robolectric.properties
 * gives it to every test (a shadow of a class outside android.* that one test class named would
 * need a sandbox of its own, where App can't load its native library a second time).
 */
@Implements(LocationServices::class)
class DeviceFusedLocation {
    companion object {
        var age = 0L

        @JvmStatic
        @Implementation
        fun getFusedLocationProviderClient(context: Context): FusedLocationProviderClient = Proxy.newProxyInstance(
            FusedLocationProviderClient::class.java.classLoader, arrayOf(FusedLocationProviderClient::class.java)
        ) { _, method, args ->
            if (method.name == "requestLocationUpdates") {
                val callback = args[1] as LocationCallback
                val fix = Location("fused").apply {
                    latitude = 51.5072
                    longitude = -0.1276
                    accuracy = 10f
                    time = System.currentTimeMillis() - age
                }
                Handler(args[2] as Looper).post { callback.onLocationResult(LocationResult.create(listOf(fix))) }
            }
            Tasks.forResult<Void>(null)
        } as FusedLocationProviderClient
    }
}

/**
 * Runs [job] with the app's domain at https://localhost and the stand-in [geostore] on port 443
 * there (GeoServiceClient posts over https to the domain's host).
 */
fun withGeostore(geostore: Geostore = Geostore(), job: (Geostore) -> Unit) {
    geostore.start()
    try {
        useDomain("https://localhost")
        job(geostore)
    } finally {
        geostore.stop()
    }
}

/**
 * Runs [job] as [withGeostore] does, but against a geostore that gives [replies] in turn: for the
 * replies that the stand-in never gives. It takes the stand-in's lock on the port.
 */
fun withGeostoreReplies(vararg replies: MockResponse, job: (MockWebServer) -> Unit) =
    FileChannel.open(Paths.get("target", "geostore.lock"), StandardOpenOption.CREATE, StandardOpenOption.WRITE).use { port ->
        port.lock().use { geostore(replies, job) }
    }

private fun geostore(replies: Array<out MockResponse>, job: (MockWebServer) -> Unit) {
    val certificate = HeldCertificate.Builder().addSubjectAlternativeName("localhost").build()
    val trust = HttpsURLConnection.getDefaultSSLSocketFactory()
    HttpsURLConnection.setDefaultSSLSocketFactory(
        HandshakeCertificates.Builder().addTrustedCertificate(certificate.certificate).build().sslSocketFactory())
    try {
        MockWebServer().use { server ->
            server.useHttps(HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), false)
            replies.forEach(server::enqueue)
            server.start(InetAddress.getByName("localhost"), 443)
            useDomain("https://localhost")
            job(server)
        }
    } finally {
        HttpsURLConnection.setDefaultSSLSocketFactory(trust)
    }
}
