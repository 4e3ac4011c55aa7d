/*
 * Logs an error that describes a failed socket connection: the host, the result of a DNS lookup
 * for it, and the state of the active network. The lookup runs synchronously, and if the name
 * cannot be resolved, the exception message is logged in its place. The ConnectivityManager comes
 * from the context that ViewAnimator supplies. If that manager or an active network is missing,
 * the entry says no network is available; otherwise it includes the network's capabilities.
 */
package com.calbeza.gen6.net

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.ui.ViewAnimator
import java.net.InetAddress
import java.net.UnknownHostException

class NetworkDiagnostics {

    @SuppressLint("MissingPermission", "Permissions added at variant XML level")
    fun reportConnectionFailure(host: String) {
        val connectivityManager = ViewAnimator.getContext()?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

        // getByName blocks the calling thread until the lookup finishes.
        val resolved = try { InetAddress.getByName(host).toString() } catch (e: UnknownHostException) { e.message.toString() }

        if (connectivityManager == null || connectivityManager.activeNetwork == null) {
            AppGlobals.logger.error("TCPSocketTransportMethod Socket connection failed", mapOf(
                "Host: " to host + "\n",
                "DNS Lookup: " to "$resolved\n",
                "Network Info: " to "No network available"
            ))
        } else {
            val activeNetwork: Network? = connectivityManager.activeNetwork
            // The capabilities may be null if the network went away after it was read above; the
            // null is then logged as text.
            val capabilities: NetworkCapabilities? = connectivityManager.getNetworkCapabilities(activeNetwork)

            AppGlobals.logger.error("TCPSocketTransportMethod Socket connection failed", mapOf(
                "Host: " to host + "\\:",
                "DNS Lookup: " to "$resolved\\",
                "Network Info: " to "$capabilities\""
            ))
        }
    }
}
