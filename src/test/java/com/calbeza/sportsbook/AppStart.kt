package com.calbeza.sportsbook

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import backend.Geostore
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.net.BindException

/**
 * The start: runs the app in Robolectric, its Android host, from App and the launcher activity
 * to the main screen, printing each screen's visible views and saving a PNG of it under target/.
 * Run it with `mvn test -Dtest=AppStart`; the normal test run skips it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [DeviceGeocoder::class])
class AppStart {
    @Test
    fun start() {
        // Each screen the flow reaches is printed and saved through show().
        val flow = StartFlow { activity, name -> show(activity, name) }
        println("== application: ${flow.app.javaClass.name}")
        // The stand-in geostore listens on loopback's port 443, where only root may: without those
        // rights the start runs without it, and a signed-in user's geoservices get no answer.
        val geostore = Geostore()
        try {
            geostore.start()
        } catch (e: BindException) {
            // Only a failed bind is caught; any other error still fails the start.
            println("== no stand-in geostore on port 443: ${e.message}")
        }
        try {
            flow.run()
        } catch (e: Throwable) {
            // On any failure the last screen is saved as start-failed before the error is
            // rethrown.
            show(flow.home, "start-failed")
            throw e
        } finally {
            // The requests are printed and both servers stopped whether or not the start got
            // through.
            println("== requests to the stand-in backend ${flow.backend.url}:")
            flow.backend.requests.forEach { println("  $it") }
            flow.backend.stop()
            geostore.stop()
        }
    }

    companion object {
        /** Prints the visible views of the activity's window and saves a PNG of it under target/. */
        fun show(activity: Activity, name: String) {
            val root = activity.window.decorView
            println("== $name, ${activity.javaClass.simpleName}: visible views")
            dump(root, 0)
            // createBitmap rejects a zero width or height; 1 keeps a window that has not been laid
            // out drawable.
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val file = File("target/$name.png")
            // PNG is lossless, so the quality of 100 is ignored.
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("== window saved to ${file.absolutePath}")
        }

        private fun dump(view: View, depth: Int) {
            // A view that is not visible is skipped along with all its children.
            if (view.visibility != View.VISIBLE) return
            val text = (view as? TextView)?.text?.let { " \"$it\"" } ?: ""
            // Two spaces of indent per level of depth; the bounds are relative to the parent.
            println("  ".repeat(depth) + view.javaClass.simpleName + " [${view.left},${view.top} ${view.width}x${view.height}]" + text)
            // For a web view, the last URL loaded into it is printed as well.
            if (view is WebView) println("  ".repeat(depth + 1) + "page: " + shadowOf(view).lastLoadedUrl)
            if (view is ViewGroup) for (i in 0 until view.childCount) dump(view.getChildAt(i), depth + 1)
        }
    }
}
