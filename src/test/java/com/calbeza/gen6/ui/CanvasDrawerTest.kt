/*
 * Renders views into bitmaps under Robolectric's native graphics at xhdpi, where
 * LayoutView.initScale sets 2 pixels per layout unit. One test draws a SkinnedView skin made of a
 * rect, a bordered circle, a capped line and an arc path, then samples pixels at doubled
 * coordinates. The other parses an SVG off the main thread and polls until it has been drawn, then
 * checks that it is fitted to its viewBox.
 */
package com.calbeza.gen6.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import com.calbeza.gen6.validation.ValidationManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xhdpi")
class CanvasDrawerTest {
    @Test
    fun shapesDrawnInLayoutUnitsLandOnScaledPixels() {
        // Sets the scale from the display density, which is 2 at xhdpi.
        LayoutView.initScale()
        val green = RgbaColor(0x00AA00)
        val blue = RgbaColor(0x0000CC)
        val view = SkinnedView(RuntimeEnvironment.getApplication()).apply {
            width = 100f
            height = 50f
            skin = { rect, graphics ->
                graphics.fillRect(rect, RgbaColor(0xFFFFFF))
                graphics.drawBorderedCircle(ScaledRect(0f, 0f, 50f, 50f), green, RgbaColor(0), 4f)
                graphics.drawLineWithCap(blue, 4f, Point2(60f, 25f), Point2(90f, 25f))
                // a half disc: the arc from (60,50) over the top to (90,50), closed along the bottom
                graphics.fillPath(PathData().apply {
                    moveTo(60f, 50f)
                    arcTo(60f, 50f, 15f, 15f, 0f, false, true, 90f, 50f)
                    close()
                }, green)
            }
        }
        // Attaching the view and flushing ValidationManager lays it out, so getWidth() returns 100
        // units * 2 = 200 pixels.
        view.onAddedToSuperview()
        ValidationManager.getInstance().flush()

        val bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        assertEquals(200, bitmap.width)
        // Pixel (50, 50) is unit (25, 25), the centre of the circle, which is filled green.
        assertEquals(green.argb, bitmap.getPixel(50, 50))
        // Pixel x 3 is unit 1.5, inside the 4-unit black border.
        assertEquals(Color.BLACK, bitmap.getPixel(3, 50))
        // Pixel (4, 4) is unit (2, 2), in the corner outside the circle, so the white background
        // shows.
        assertEquals(Color.WHITE, bitmap.getPixel(4, 4))
        // Unit (75, 25) lies on the line from x 60 to x 90 at y 25.
        assertEquals(blue.argb, bitmap.getPixel(150, 50))
        // Unit (75, 45) is inside the half disc, whose centre is (75, 50) and whose radius is 15.
        assertEquals(green.argb, bitmap.getPixel(150, 90))
        // Unit (62.5, 37.5) is about 17.7 from that centre, which puts it outside the disc.
        assertEquals(Color.WHITE, bitmap.getPixel(125, 75))
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun svgParsedOffTheMainThreadDrawsFittedToItsViewBox() {
        LayoutView.initScale()
        val svg = """<svg viewBox="0 0 20 10"><rect x="0" y="0" width="10" height="10" fill="#00aa00"/>""" +
            """<g transform="translate(10 0)"><circle cx="5" cy="5" r="4" fill="blue"/></g></svg>"""
        val view = SvgView.fromString(RuntimeEnvironment.getApplication(), svg).apply {
            width = 40f
            height = 20f
        }
        view.onAddedToSuperview()
        val bitmap = Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888)
        // Polls up to 200 times, 10 ms apart, running the main looper so the parsed SVG can be
        // installed, until pixel (20, 20) is painted.
        for (attempt in 0 until 200) {
            Thread.sleep(10)
            ShadowLooper.idleMainLooper()
            ValidationManager.getInstance().flush()
            bitmap.eraseColor(Color.TRANSPARENT)
            view.draw(Canvas(bitmap))
            if (bitmap.getPixel(20, 20) != Color.TRANSPARENT) break
        }
        // the 20 by 10 viewBox is scaled by 2 into the 40 by 20 view, at 2 pixels a unit
        assertEquals(RgbaColor(0x00AA00).argb, bitmap.getPixel(20, 20))
        // Pixel (60, 20) is unit (30, 10), which is viewBox (15, 5): the centre of the circle, at
        // cx 5 after the translate of 10.
        assertEquals(Color.BLUE, bitmap.getPixel(60, 20))
        // Pixel (42, 2) is viewBox (10.5, 0.5), about 6.4 from the circle's centre and so beyond
        // its radius of 4, and nothing is drawn there.
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(42, 2))
    }
}
