/*
 * Checks LayoutView geometry in layout units at xhdpi scale 2. The cases are a vertical layout of
 * an autosizing label and a skinned button with margins and gaps, a centred popup on a screen,
 * flow and centred layouts, and views that lay out again once a size they depend on is set. Layout
 * happens only when ValidationManager is flushed, so each test flushes before reading positions.
 * Bitmaps are sampled at twice the unit coordinates.
 */
package com.calbeza.gen6.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import org.robolectric.RuntimeEnvironment
import com.calbeza.gen6.validation.ValidationManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import kotlin.math.floor

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xhdpi")
class LayoutViewTest {
    private val context = RuntimeEnvironment.getApplication()
    private val white = RgbaColor(0xFFFFFF)
    private val green = RgbaColor(0x00AA00)
    private val blue = RgbaColor(0x0000CC)

    @Test
    fun verticalLayoutWithLabelButtonAndCentredPopupDrawsAtScale() {
        LayoutView.initScale()
        // xhdpi gives 2 pixels per layout unit.
        assertEquals(2f, LayoutView.scale)
        val screen = LayoutContainer(context).apply {
            width = 200f
            height = 200f
            backgroundColor = white
        }
        val content = LayoutContainer(context).apply {
            width = 200f
            // Children stack 10 apart, with margins of 10 at the top and bottom, and the layout
            // sets the content's height.
            layout = LayoutFactory.verticalLayout(verticalGap = 10f, topMargin = 10f, verticalMargin = 10f, bottomMargin = 10f)
        }
        val label = AutoSizeLabel(context).apply {
            textFormat = TextStyle(TypefaceCache.regular(14f), RgbaColor(0), Gravity.left)
            // The label takes both its width and its height from its text.
            autosizeToTextWidth = true
            autosizeToTextHeight = true
            text = "Place bet"
        }
        val button = SkinnedView(context).apply {
            width = 100f
            height = 40f
            skin = { rect, graphics -> graphics.fillRoundRect(rect, green, 4f) }
        }
        screen.onAddedToSuperview()
        screen.addSubview(content)
        content.addSubview(label)
        content.addSubview(button)
        // One flush lays out the screen, the content and its children.
        ValidationManager.getInstance().flush()

        // label at 10, the button 10 under it, and the content ends 10 below the button
        assertEquals(10f, label.getY())
        assertTrue(label.width > 0 && label.height > 0)
        // The button's y is the 10 margin, plus the label height, plus the 10 gap.
        assertEquals(label.height + 20f, button.getY())
        // The content's height is the button's y, plus its 40 height, plus the 10 bottom margin.
        assertEquals(button.getY() + 50f, content.height)
        // 200 units at scale 2 give 400 pixels.
        assertEquals(400, screen.getWidth())
        assertEquals(((button.getY() + 50f) * 2).toInt(), content.getHeight())

        val popup = object : SkinnedView(context), AnimatableView {
            override val animationStyle get() = PopupManager.PopupPosition.Centered
        }.apply {
            width = 60f
            height = 30f
            skin = { rect, graphics -> graphics.fillRect(rect, blue) }
        }
        // Added to the screen as sentRoot with no transition, the popup shows at once.
        PopupManager.AddPopup(popup, transitionTime = 0f, sentRoot = screen)
        ValidationManager.getInstance().flush()
        assertTrue(PopupManager.isPopupShowing(popup))
        // Centring gives x = (200 - 60) / 2 = 70 and y = (200 - 30) / 2 = 85.
        assertEquals(70f, popup.getX())
        assertEquals(85f, popup.getY())

        val bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        val buttonMiddle = ((button.getY() + 20f) * 2).toInt()
        // Pixel x 150 is unit 75, inside the 100-wide button, while pixel 300 is unit 150, past it
        // on white.
        assertEquals(green.argb, bitmap.getPixel(150, buttonMiddle))
        assertEquals(Color.WHITE, bitmap.getPixel(300, buttonMiddle))
        // Pixel (200, 200) is unit (100, 100), the middle of the popup.
        assertEquals(blue.argb, bitmap.getPixel(200, 200))
        // Unit y 190 is below both the content and the popup, which spans 85 to 115.
        assertEquals(Color.WHITE, bitmap.getPixel(200, 380))
        val labelRow = (0 until 400).map { bitmap.getPixel(it, ((label.getY() + label.height / 2) * 2).toInt()) }
        // Some pixel on the label's middle row has red below 128, so dark text was drawn on the
        // white background.
        assertTrue(labelRow.any { Color.red(it) < 128 })
        PopupManager.RemovePopup(popup, transitionTime = 0f)
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun flowLayoutWrapsRowsAndCentredLayoutCentresEachChild() {
        LayoutView.initScale()
        // Each box is 20 high and w wide.
        fun box(w: Float) = LayoutView(context).apply { width = w; height = 20f }
        val flow = LayoutContainer(context).apply {
            width = 100f
            // Rows wrap within a width of 100, with 10 between boxes and 5 between rows.
            layout = LayoutFactory.flowLayout(verticalGap = 5f, horizontalGap = 10f)
        }
        val centred = LayoutContainer(context).apply {
            width = 100f
            layout = LayoutFactory.centeredLayout(verticalGap = 5f)
        }
        flow.onAddedToSuperview()
        centred.onAddedToSuperview()
        val boxes = listOf(box(40f), box(40f), box(40f))
        boxes.forEach { flow.addSubview(it) }
        val narrow = box(40f)
        val wide = box(60f)
        centred.addSubview(narrow)
        centred.addSubview(wide)
        ValidationManager.getInstance().flush()

        // Two 40-wide boxes with a gap of 10 take 90 of the 100, so the third would need 140 and
        // wraps to y = 20 + 5 = 25.
        assertEquals(listOf(0f to 0f, 50f to 0f, 0f to 25f), boxes.map { it.getX() to it.getY() })
        // Two rows of 20 plus the gap of 5 make 45.
        assertEquals(45f, flow.height)
        // Each child is centred on its own row: (100 - 40) / 2 = 30 for the narrow one, and (100 -
        // 60) / 2 = 20 for the wide one at y 25.
        assertEquals(30f to 0f, narrow.getX() to narrow.getY())
        assertEquals(20f to 25f, wide.getX() to wide.getY())
        assertEquals(50f, centred.height)
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun viewsLayOutAgainOnceAChildsWidthOrTheirOwnIsKnown() {
        LayoutView.initScale()
        val button = LayoutView(context)
        val label = AutoSizeLabel(context).apply {
            textFormat = TextStyle(TypefaceCache.regular(14f), RgbaColor(0), Gravity.left)
            autosizeToTextWidth = true
            autosizeToTextHeight = true
            text = "Place bet"
        }
        val row = LayoutContainer(context)
        // onLayoutUpdate widens the button to 200 and centres the label in it, using whatever
        // width the label has at that moment.
        val screen = object : LayoutView(context) {
            override fun onLayoutUpdate() {
                button.width = 200f
                aligner.centerHorizontally(button, label)
            }
        }
        screen.onAddedToSuperview()
        screen.addSubview(button)
        button.addSubview(label)
        screen.addSubview(row)
        row.addSubview(LayoutView(context).apply { width = 40f; height = 3f })
        // withAfter runs the block after the horizontal layout, which sets the row's width from
        // its child to 40, and the block then centres the row on the screen.
        row.layout = LayoutFactory.withAfter(LayoutFactory.horizontalLayout(setsWidth = true)) {
            LayoutView.aligner.centerHorizontally(screen, row)
        }
        // The second flush settles the layouts that the first flush invalidated.
        repeat(2) { ValidationManager.getInstance().flush() }

        // the label is measured after the screen's layout, which then centres it again
        assertTrue(label.width > 0)
        // Centred in the 200-wide button, the label sits at x = floor(100 - width / 2).
        assertEquals(floor(100 - label.width / 2), label.getX())
        // the row's layout centred it on a screen 0 wide; the screen's width lays it out again
        assertEquals(-20f, row.getX())
        screen.width = 300f
        ValidationManager.getInstance().flush()
        // With the screen 300 wide, (300 - 40) / 2 = 130.
        assertEquals(130f, row.getX())
        // a height set on an autosizing label is measured again
        val textHeight = label.height
        label.height = 120f
        ValidationManager.getInstance().flush()
        assertEquals(textHeight, label.height)
        ShadowLooper.idleMainLooper()
    }
}
