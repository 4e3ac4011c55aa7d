package com.calbeza.sportsbook

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.time.Duration

/**
 * The start: runs the app in Robolectric, its Android host. Run it with
 * `mvn test -Dtest=AppStart`; the normal test run skips it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS)
        show(activity, "start")
    }

    companion object {
        /** Prints the visible views of the activity's window and saves a PNG of it under target/. */
        fun show(activity: Activity, name: String) {
            val root = activity.window.decorView
            println("== ${activity.javaClass.simpleName}: visible views")
            dump(root, 0)
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val file = File("target/$name.png")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("== window saved to ${file.absolutePath}")
        }

        private fun dump(view: View, depth: Int) {
            if (view.visibility != View.VISIBLE) return
            val text = (view as? TextView)?.text?.let { " \"$it\"" } ?: ""
            println("  ".repeat(depth) + view.javaClass.simpleName + " [${view.left},${view.top} ${view.width}x${view.height}]" + text)
            if (view is ViewGroup) for (i in 0 until view.childCount) dump(view.getChildAt(i), depth + 1)
        }
    }
}
