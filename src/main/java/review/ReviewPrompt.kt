package review

import android.content.Intent
import android.net.Uri
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.sportsbook.App

/**
 * Asks the user to review the app: opens the app's page in the store.
 */
object ReviewPrompt {
    fun promptReview() {
        // With no activity in front there is nothing to start the store from.
        val activity = App.currentActivity ?: return
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${activity.packageName}")))
        } catch (e: Exception) {
            // Without an app for market links, startActivity throws; the error is logged and
            // nothing is shown.
            AppGlobals.logger.error("No store to review the app in", mapOf("Error: " to (e.message ?: "")))
        }
    }
}
