package com.calbeza.cardstack

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.navigation.NavigationManager

/**
 * Launches external URLs that contain [urlContains], then navigates to
 * [webviewReturn] when it is set.
 */
internal class NavBrowserReturnHandler(
    private val urlContains: String,
    private val webviewReturn: String?
) {

    /**
     * Launches an external URL if it contains [urlContains].
     *
     * @param context The [Context] used to start the activity.
     * @param url The external URL to launch.
     */
    fun handle(context: Context, url: String): Boolean {
        try {
            // A URL not containing urlContains starts nothing and returns false.
            if (url.contains(urlContains)) {
                context.startActivity(Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse(url)
                })

                // Navigation back happens only after the activity has started; a null or blank
                // webviewReturn skips it.
                webviewReturn?.takeIf { it.isNotBlank() }?.let { backUrl ->
                    NavigationManager.navigateTo(backUrl)
                }

                return true
            }
        } catch (e: Exception) {
            AppGlobals.logger.error(
                message = "Unable to launch external URL from the app",
                metaData =  mapOf(
                    "url:" to url,
                    "error:" to e.message.toString()
                )
            )

            // Any failure, such as ActivityNotFoundException when nothing can open the URL, is
            // reported with the URL and returns false.
            return false
        }

        return false
    }

}
