/*
 * Receives string messages from a card's web content through postMessage, decodes each as JSON
 * into a GamesCardPayload and dispatches on its message field to a private handler. Handlers act
 * on the owning card and its web view (loading URLs, running JavaScript, toggling flags), on
 * app-wide singletons such as NavigationManager, CookieStore2, PopupManager and remote config, or
 * on the card's delegate. Screen sharing captures a region of the web view, writes it as a PNG to
 * the external cache and opens a share chooser whose picked target is reported to
 * BetShareReceiver. Geolocation replies go back to the page at once from the current scroll
 * position, or later from a scroll listener.
 */
package com.calbeza.cardstack

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import androidx.core.content.FileProvider
import app.remoteconfig.RemoteConfigKey
import app.remoteconfig.RemoteConfigManager
import app.profiling.BitMixer.label
import com.calbeza.activitylimitmodule.formatEndpointUrl
import com.calbeza.gen6.cookies.CookieStore2
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.navigation.NavigationManager
import com.calbeza.gen6.ui.MessageBridge
import com.calbeza.gen6.ui.PopupManager
import com.calbeza.gen6.ui.ScaledRect
import com.calbeza.gen6.ui.ViewAnimator
import com.calbeza.gen6.ui.WebViewContainer
import com.calbeza.gen6.util.CounterLogger
import com.calbeza.gen6.util.TrackingEvent
import com.calbeza.mainmodule.CasinoWebsiteView
import com.google.gson.Gson
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

class GamesCardHandler(card: CardContent) : MessageBridge {

    private val card: CardContent? = card
    private val context: Context = card.cardContext
    /**
     * Read once at construction. switchGame, navigate and requestGeolocation re-read
     * card?.webView, while shareScreen and popupCallback use this captured value.
     */
    private val webView: WebViewContainer? = card.webView

    override fun postMessage(message: String) {
        if (message.isEmpty()) return

        // A decode failure is logged and ends the call. A null result, such as for the JSON text
        // null, also ends it through the elvis return.
        val payload = try {
            Gson().fromJson(message, GamesCardPayload::class.java)
        } catch (e: Exception) {
            AppGlobals.logger.error(
                message = "Failed to decode GamingPayload",
                label("Error: ", e.message.orEmpty())
            )
            null
        } ?: return

        // Unknown message names reach the empty else and are ignored. The two reload messages only
        // set card.reloadEnabled.
        when (payload.message) {
            "Gaming_SwitchGame" -> switchGame(payload)
            "NAV" -> navigate(payload)
            "CLOSE" -> closeCard()
            "Gaming_ShareScreen" -> shareScreen(payload)
            "Gaming_Search" -> card?.searchBar?.showSearchBar()
            "Gaming_UnlockReload" -> card?.reloadEnabled = true
            "Gaming_LockReload" -> card?.reloadEnabled = false
            "Gaming_Geolocation_Request" -> requestGeolocation()
            "NAV_MEMBERS_NOTIFICATIONS" -> openNotifications(payload)
            "Gaming_SessionStateChanged" -> handleSessionChanged(payload)
            else -> {}
        }
    }

    private fun switchGame(payload: GamesCardPayload) {
        // A missing remote-config value counts as false, so switching is off unless the flag is
        // set.
        if (!isSwitchGameEnabled()) return
        val url = payload.url.takeIf { !it.isNullOrEmpty() }
        if (url == null) {
            AppGlobals.logger.error(
                message = "Gaming_SwitchGame received with empty or missing URL",
                label("payload", payload.toString())
            )
            return
        }
        card?.webView?.apply {
            // A synthetic pagehide event is sent to the current page before the new URL is loaded
            // into the same web view.
            evaluateJavaScript("window.dispatchEvent(new Event(\"pagehide\"));")
            navigateURL(url)
        }
    }
    /**
     * The flag is read on every call, so a remote-config change applies from the next message.
     */
    fun isSwitchGameEnabled(): Boolean {
        return RemoteConfigManager.getInstance().getValue(RemoteConfigKey.ANDROID_GAMING_SWITCH_GAME_ENABLED, Boolean::class) ?: false
    }

    private fun navigate(payload: GamesCardPayload) {
        // returnUrl is loaded into the card whether or not url is present.
        payload.returnUrl?.let { card?.webView?.navigateURL(it) }
        var url = payload.url ?: return
        // Only the literal platform= form triggers replacement, but replace swaps every
        // placeholder occurrence. For example, ?platform={GamingEmbeddedSportsPlatformID} with
        // platformId 7 becomes ?platform=7.
        if (url.contains("platform={GamingEmbeddedSportsPlatformID}")) {
            url = url.replace("{GamingEmbeddedSportsPlatformID}", AppGlobals.userSettings.platformId)
        }
        // URLs containing /Exit/ stay in the card's web view. All others go to NavigationManager
        // through a callback given to ViewAnimator.registry.
        if (url.contains("/Exit/")) {
            card?.webView?.navigateURL(url)
        } else {
            ViewAnimator.registry.register { navigateTo(url) }
        }
    }

    private fun closeCard() {
        card?.let {
            // lockNavigation is cleared before the delegate is asked to remove the card. If the
            // delegate reference yields null, nothing is removed.
            it.lockNavigation = false
            (it.delegate?.get() as CardStackDelegate?)?.onCardRemoved(it)
        }
    }

    private fun shareScreen(payload: GamesCardPayload) {
        // The payload's x, y, w and h become a ScaledRect. Nothing happens when there is no web
        // view.
        val rect = ScaledRect(payload.x.toFloat(), payload.y.toFloat(), payload.w.toFloat(), payload.h.toFloat())
        webView?.captureBitmap(rect) { shareImage(this, payload, it) }
    }

    private fun handleSessionChanged(payload: GamesCardPayload) {
        payload.session?.let { CookieStore2.instance.setSessionToken(it) }
        // Both this card and the current CasinoWebsiteView are marked as replaying, even when no
        // session token came with the payload.
        card?.replayInProgress = true
        CasinoWebsiteView.currentView?.replayInProgress = true
    }

    private fun requestGeolocation() {
        // When a scroll position is available and the card has a web view, the position, converted
        // with toInt, is posted back immediately as status. Otherwise a scroll listener posts each
        // later value through sendGeolocationStatus.
        val scroll = card?.mainModuleDelegate?.scrollPosition?.toInt()
        if (scroll != null) {
            val cardWebView = card?.webView
            if (cardWebView != null) {
                cardWebView.evaluateJavaScript("window.postMessage(JSON.stringify({ message: \"Sports_Geolocation_Response\", status: $scroll}), \"*\")")
                return
            }
        }
        card?.mainModuleDelegate?.addScrollListener { sendGeolocationStatus(this, it) }
    }

    private fun openNotifications(payload: GamesCardPayload) {
        // No popup is shown without a notification sequence or a popup delegate. The URL carries
        // em=1, the sequence and the user's product id.
        val id = payload.notificationSequence ?: return
        val url = "${AppGlobals.formatEndpointUrl("www", "members")}/members/services/notifications/process/?em=1&NotificationSequence=$id&prdid=${AppGlobals.userSettings.productId}"
        val popup = card?.userNotificationPopupDelegate?.createPopup(
            url,
            ::popupCallback
        ) ?: return

        PopupManager.addPopupWithDarkwash(popup)
    }

    /**
     * Passed to the popup delegate, and reloads the card's own url into the captured web view.
     */
    fun popupCallback() {
        card?.url?.let { webView?.navigateURL(it) }
    }
    /**
     * Receives the broadcast sent through the chooser's IntentSender and logs the chosen package
     * with its dots removed, so com.example.app is logged as comexampleapp.
     */
    class BetShareReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {

            intent?.getParcelableExtra<ComponentName>(

                Intent.EXTRA_CHOSEN_COMPONENT

            )?.also { cn ->

                CounterLogger.logFullJsonKeyed(TrackingEvent.BetShare, "{\"${TrackingEvent.BetShareDestination.code}\": \"${cn.packageName.replace(".", "")}\"}")

            }

        }

    }

    companion object {
        private fun navigateTo(url: String) = NavigationManager.navigateTo(url)

        private fun sendGeolocationStatus(handler: GamesCardHandler, status: Int) {
            // status is inserted into the script as a bare number.
            handler.card?.webView?.evaluateJavaScript("window.postMessage(JSON.stringify({ message: \"Sports_Geolocation_Response\", status: $status}), \"*\")")
        }

        private fun shareImage(handler: GamesCardHandler, payload: GamesCardPayload, bitmap: Bitmap?) {

            val intent = Intent(Intent.ACTION_SEND).setType("image/png")

            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

            try {

                // The name includes the current time in milliseconds, so each share writes a new
                // file.
                val file = File(handler.context.getExternalCacheDir(), "share_image_" + System.currentTimeMillis() + ".png")

                file.createNewFile()

                val outputStream = ByteArrayOutputStream()

                // If the bitmap is null, compress is skipped and an empty file is written and
                // shared.
                bitmap?.compress(Bitmap.CompressFormat.PNG, 100, outputStream)

                val fileOutputStream = FileOutputStream(file)

                fileOutputStream.use {

                    it.write(outputStream.toByteArray())

                }

                // The authority must match a FileProvider declared for this package. Otherwise
                // getUriForFile throws, which the catch below logs.
                val uriForFile = FileProvider.getUriForFile(handler.context, handler.context.packageName + ".fileprovider", file)

                intent.putExtra(Intent.EXTRA_TEXT, payload.text)

                // Setting the URI as ClipData as well as EXTRA_STREAM lets
                // FLAG_GRANT_READ_URI_PERMISSION cover it for the receiving app.
                intent.setClipData(ClipData.newRawUri(null, uriForFile))

                intent.putExtra(Intent.EXTRA_STREAM, uriForFile)

                val eventTrackingIntent = Intent(handler.context, BetShareReceiver::class.java)

                // The fixed request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent
                // across shares. FLAG_MUTABLE lets the system add EXTRA_CHOSEN_COMPONENT for
                // BetShareReceiver.
                val trackerIntent = PendingIntent.getBroadcast(

                    handler.context,

                    1,

                    eventTrackingIntent,

                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE

                )

                val intent4 = Intent.createChooser(intent, null, trackerIntent.intentSender)

                handler.context.startActivity(intent4)

            } catch (e: Exception) {

                // Any failure while writing or launching is logged, and no chooser appears.
                AppGlobals.logger.error(
                    message = "Error when creating share intent",
                    label("Error: ", e.toString()),
                )

            }

        }

    }

}
