/*
 * Shows a full-viewport overlay with a bubble and an arrow pointing at a source view.
 * attachToSource sets the bubble's state and the source, then adds the overlay to the nearest
 * HomeScreenView ancestor. Setting the source, or any viewport change, calls rebuild. rebuild
 * queues a one-shot layoutPopup that runs after the bubble's own layout. Tapping the overlay calls
 * the delegate's onPopupTapped.
 */
package app.login

import android.content.Context
import android.graphics.RectF
import app.theme.ThemeColours
import com.calbeza.gen6.ui.CanvasDrawer
import com.calbeza.gen6.ui.LayoutContainer
import com.calbeza.gen6.ui.LayoutView
import com.calbeza.gen6.ui.ScaledRect
import com.calbeza.gen6.ui.ViewportMetrics
import com.calbeza.gen6.ui.ViewAnimator
import com.calbeza.sportsbook.HomeScreenView
import kotlin.math.max
import kotlin.math.min

class ValidationPopup(context: Context) : LayoutContainer(context) {
    private val arrow = TriangleView(context)
    private val bubble = LoginFailureView(context)

    /**
     * Stored on the bubble, so the popup and the bubble always share one delegate.
     */
    var delegate: LoginErrorDelegate?
        get() = bubble.delegate
        set(value) { bubble.delegate = value }

    var source: LayoutView? = null
        set(value) {
            field = value
            rebuild()
        }

    /**
     * Adds up the x and y offsets along the superview chain. It stops on reaching this popup or
     * the top of the chain.
     */
    private fun relativeRectOf(view: LayoutView): RectF {
        var x = 0f
        var y = 0f
        var v: LayoutView? = view
        while (v != null && v != this) {
            x += v.x
            y += v.y
            v = v.superview as? LayoutView
        }
        return RectF(x, y, x + view.width, y + view.height)
    }

    // Walks up the view hierarchy to the nearest home screen.
    private fun findHomeScreen(view: LayoutView): HomeScreenView? {
        var current: LayoutView? = view
        while (current != null) {
            if (current is HomeScreenView) return current
            current = current.superview as? LayoutView
        }
        return null
    }

    override fun onCreateChildren() {
        makeTransparent()
        addSubview(arrow)
        addSubview(bubble)
        ViewAnimator.register(this) { viewportChanged(it) }
        tapHandler = { delegate?.onPopupTapped() }
    }

    private fun viewportChanged(vp: ViewportMetrics) {
        width = vp.width
        height = vp.height
        rebuild()
    }

    fun rebuild() {
        // layoutPopup clears this callback first, so each rebuild positions the popup once.
        bubble.postLayout = { layoutPopup() }
        arrow.refresh()
        bubble.scheduleLayoutIfNeeded()
    }

    private fun layoutPopup() {
        bubble.postLayout = null
        // With no source set, the arrow and bubble keep their previous positions.
        val src = source ?: return
        val rect = relativeRectOf(src)
        arrow.y = rect.bottom
        arrow.x = rect.centerX() - (arrow.width * 0.5f)
        bubble.y = arrow.y + arrow.height

        // This centres the bubble and clamps it at 0. With width 400 and bubble width 300, x is
        // min(50, 100)=50. With a bubble width of 500, x is max(0, -100)=0.
        val centerX = max(0f, min((width - bubble.width) * 0.5f, width - bubble.width))
        bubble.x = centerX

        val anchorX = arrow.x + arrow.width * 0.5f
        val bubbleRight = bubble.x + bubble.width
        // This keeps the arrow's centre over the bubble. For example, with arrow.x 20 and width
        // 16, anchorX is 28. A bubble at 50 then moves to 12, which puts its left edge 8f outside
        // the arrow.
        if (bubble.x > anchorX) bubble.x = arrow.x - 8f
        else if (bubbleRight < anchorX) bubble.x = arrow.x + arrow.width - bubble.width + 8f

        aligner.centerVertically(bubble, bubble.helpButton, 10f)

        // When the bubble runs past the bottom of the overlay, it is right-aligned with the popup.
        if (height < bubble.y + bubble.height) {
            aligner.alignRightEdges(this, bubble)
        }
    }

    override fun drawGraphics(rect: ScaledRect, graphics: CanvasDrawer) {
        graphics.fillRect(rect, ThemeColours.colour0Alpha50)
    }

    fun attachToSource(source: LayoutView, viewState: LoginErrorPopover.PopoverViewState) {
        bubble.viewState = viewState
        this.source = source
        // If the source has no HomeScreenView ancestor, the popup is not added to any view.
        findHomeScreen(source)?.addSubview(this)
    }
}
