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
        view.onAddedToSuperview()
        ValidationManager.getInstance().flush()

        val bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        assertEquals(200, bitmap.width)
        assertEquals(green.argb, bitmap.getPixel(50, 50))
        assertEquals(Color.BLACK, bitmap.getPixel(3, 50))
        assertEquals(Color.WHITE, bitmap.getPixel(4, 4))
        assertEquals(blue.argb, bitmap.getPixel(150, 50))
        assertEquals(green.argb, bitmap.getPixel(150, 90))
        assertEquals(Color.WHITE, bitmap.getPixel(125, 75))
        ShadowLooper.idleMainLooper()
    }
}
