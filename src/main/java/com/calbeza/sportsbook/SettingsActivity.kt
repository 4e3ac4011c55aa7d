/*
 * Shows a SettingsFragment full-screen with edge-to-edge drawing, and pads its root so the content
 * clears the system bars and cutouts. The companion keeps a created flag and a back-press callback
 * that outlive any single activity instance. onBackPressed runs that callback before the default
 * back handling, and onSettingsCleared goes through the same path.
 */
package com.calbeza.sportsbook

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import kotlin.math.max

class SettingsActivity : AppCompatActivity(), SettingsDelegate
{
    companion object SettingsCompanion
    {
        // Static, so it persists across activity instances until a caller replaces it or sets it
        // to null.
        private var backPressCallback: (() -> Unit)? = null
        // Set to true in onCreate; this class never resets it.
        private var created = false

        fun isCreated(): Boolean
        {
            return created
        }

        fun setCreated(value: Boolean)
        {
            created = value
        }

        fun getBackPressCallback(): (() -> Unit)?
        {
            return backPressCallback
        }

        fun setBackPressCallback(callback: (() -> Unit)?)
        {
            backPressCallback = callback
        }

        private fun onApplyWindowInsets(v: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
            return v.applyInsetsPadding(windowInsets)
        }

        // Pads the view so its content stays clear of the system bars and the display cutout
        private fun View.applyInsetsPadding(windowInsets: WindowInsetsCompat): WindowInsetsCompat {
            val systemBarsInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            val displayCutoutInsets = windowInsets.displayCutout

            // Each side takes the larger of the system-bar inset and the cutout's safe inset, in
            // pixels. Example: a top bar of 24 and a cutout safe top of 80 give top padding 80.
            val top = max(
                systemBarsInsets.top,
                displayCutoutInsets?.safeInsetTop ?: 0
            )
            val bottom = max(
                systemBarsInsets.bottom,
                displayCutoutInsets?.safeInsetBottom ?: 0
            )
            val left = max(
                systemBarsInsets.left,
                displayCutoutInsets?.safeInsetLeft ?: 0
            )
            val right = max(
                systemBarsInsets.right,
                displayCutoutInsets?.safeInsetRight ?: 0
            )

            this.setPadding(left, top, right, bottom)

            // The insets are returned unconsumed, so child views still receive them.
            return windowInsets
        }
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        // Called before super.onCreate, as edge-to-edge setup requires.
        enableEdgeToEdge()

        super.onCreate(savedInstanceState)

        setCreated(true)

        supportActionBar?.hide()

        var layout = LinearLayout(this)
        // The same id is passed to replace below, which makes this layout the fragment's
        // container.
        layout.id = 999

        setContentView(layout)

        ViewCompat.setOnApplyWindowInsetsListener(layout) { v, insets -> onApplyWindowInsets(v, insets) }

        // There is no savedInstanceState check, so a recreated activity replaces any restored
        // fragment with a new one.
        supportFragmentManager.beginTransaction()
            .replace(999, SettingsFragment(this))
            .commit()
    }

    override fun onSettingsCleared()
    {
        onBackPressed()
    }

    override fun onBackPressed()
    {
        // Runs before super, while the activity is still in place.
        backPressCallback?.invoke()

        super.onBackPressed()
    }
}
