package defaults

import android.content.Context
import com.calbeza.gen6.ui.BitmapImageView
import com.calbeza.sportsbook.App
import com.calbeza.sportsbook.R
import java.util.Locale

/**
 * The values the app starts with before any configuration has been loaded: its region, the app
 * config bundled with it, and the startup screen's background.
 */
object DefaultConfigs {
    /**
     * Kept from the first createBackground until releaseBackground, so every caller in between
     * receives this one view rather than a new one.
     */
    private var background: BitmapImageView? = null

    /** The region this build serves, the suffix of its version name (4.0.0.60-row). */
    fun regionCode(): String = "row"

    /** The device's language, with its region (en-GB) or without (en). */
    fun getDefaultLocale(withRegion: Boolean): String =
        Locale.getDefault().let { if (withRegion) it.toLanguageTag() else it.language }

    /** The app config API's path segment for this app, with or without its region. */
    fun apiPathSegment(withRegion: Boolean): String = if (withRegion) "gam-" + regionCode() else "gam"

    /** The app config (default domain, countries, contacts) that ships with the app. */
    fun bundledAppConfig(): ByteArray =
        App.appContext?.resources?.openRawResource(R.raw.app_config)?.use { it.readBytes() } ?: ByteArray(0)

    /** The startup screen's background image; the same view is handed out until it is released. */
    fun createBackground(context: Context): BitmapImageView =
        background ?: BitmapImageView(context).apply { name = "startupmodule/background.png" }.also { background = it }

    /** Forgets the background view once a screen holds it, so the next screen makes its own. */
    fun releaseBackground(context: Context) {
        // Only this reference is dropped; a screen that already holds the view keeps it, and the
        // next createBackground builds a fresh one.
        background = null
    }
}
