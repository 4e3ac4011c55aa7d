/*
 * Fits NestedScrollView into the ValidationManager model: the setters store size and position in
 * fields and queue frame, validation or graphics passes instead of laying out directly. Each queue
 * helper checks a flag or state before calling the manager. When validate runs, the width
 * distributor measures the view, and updateContentSize makes contentGroup tall enough for its
 * lowest child, which sets the scroll range. Subview calls are forwarded to contentGroup, while
 * touch handling is gated by scrollEnabled and drawing uses a pooled CanvasDrawer.
 */
package com.calbeza.gen6.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import com.calbeza.activitylimitmodule.divideByDensity
import com.calbeza.activitylimitmodule.multiplyByDensity
import com.calbeza.gen6.validation.FrameValidatable
import com.calbeza.gen6.validation.GraphicsValidatable
import com.calbeza.gen6.validation.GraphicsValidationState
import com.calbeza.gen6.validation.LayoutValidatable
import com.calbeza.gen6.validation.NestLevelAware
import com.calbeza.gen6.validation.ValidationManager
import com.calbeza.gen6.validation.ValidationState
import com.calbeza.gen6.validation.Validatable

/**
 * Scroll view whose size, position and redraws go through ValidationManager queues. Children are
 * added to an inner contentGroup, which it adds to itself once, on the first onAddedToSuperview call.
 */
open class ValidatedScrollView(context: Context) : NestedScrollView(context),
    LayoutValidatable, FrameValidatable, GraphicsValidatable, Validatable, Refreshable,
    NestLevelAware, LayoutView2, SubviewContainer {

    /**
     * Set in draw and consumed in onDraw, which returns it to GraphicsPool and clears it.
     */
    private var pendingGraphics: CanvasDrawer? = null
    /**
     * Stays true until the first onAddedToSuperview. While it is true, queueValidation does
     * nothing and contentGroup is not attached.
     */
    private var firstLayoutPending = true
    private val contentGroup = LayoutView(context)
    /**
     * Starts true so the first validate sizes contentGroup. Size changes and subview additions set
     * it, and updateContentSize clears it.
     */
    private var childrenDirty = true

    var scrollEnabled: Boolean = true
    /**
     * Its x and y read and write scrollX and scrollY, converting between density units and pixels.
     * For example, setting y to 10 scrolls to multiplyByDensity(10) pixels, truncated to Int.
     */
    val contentOffset = object : VectorPoint(
        LayoutView.divideByDensity(scrollX.toFloat()),
        LayoutView.divideByDensity(scrollY.toFloat())
    ) {
        override var x: Float
            get() = LayoutView.divideByDensity(scrollX.toFloat())
            set(value) {
                scrollX = LayoutView.multiplyByDensity(value).toInt()
            }
        override var y: Float
            get() = LayoutView.divideByDensity(scrollY.toFloat())
            set(value) {
                scrollY = LayoutView.multiplyByDensity(value).toInt()
            }
    }

    /**
     * scaledX and scaledY hold pixels, while width and height are stored as given and multiplied
     * by LayoutView.scale in updateFrame.
     */
    private var scaledWidth = 0f
    private var scaledHeight = 0f
    private var scaledX = 0f
    private var scaledY = 0f

    override var widthInt: Int = 0
    override var heightInt: Int = 0

    private val pendingViews = ArrayList<LayoutView2>()

    override var percentWidth: Float = -1f
    /**
     * When this is null, validate falls back to LayoutFactory.verticalMeasure.
     */
    var percentageWidthDistributor: ((LayoutView2, LayoutProperties) -> Unit)? = null
    override var superview: LayoutView2? = null
    override var staticWidth: Int = 0
    override var includeInLayout: Boolean = true

    override var subviews: MutableList<LayoutView2> = ArrayList()
    override var needsLayout = false
    override var frameInvalidated = false
    override var graphicsInvalidated = false
    override var nestLevel = 0
    override var validationState = ValidationState.Normal
    override var graphicsValidationState = GraphicsValidationState.Normal
    /**
     * A real change marks children dirty so contentGroup is resized to at least the new height,
     * then queues validation, frame and redraw. An equal value returns early.
     */
    override var height: Float
        get() = scaledHeight
        set(value) {
            if (value == scaledHeight) return
            scaledHeight = value
            markChildrenDirty()
            queueValidation()
            queueFrameInvalidation()
            queueGraphicsRedraw()
        }
    /**
     * Also copies the value into widthInt, truncated, so 120.7 gives 120.
     */
    override var width: Float
        get() = scaledWidth
        set(value) {
            if (scaledWidth == value) return
            scaledWidth = value
            widthInt = scaledWidth.toInt()
            markChildrenDirty()
            queueFrameInvalidation()
            queueGraphicsRedraw()
            queueValidation()
        }

    override fun getX(): Float = LayoutView.divideByDensity(scaledX)

    override fun setX(value: Float) {
        // The guard compares the stored px value with the new value converted to px.
        if (scaledX == LayoutView.multiplyByDensity(value)) return
        scaledX = LayoutView.multiplyByDensity(value)
        queueFrameInvalidation()
    }

    override fun getY(): Float = LayoutView.divideByDensity(scaledY)

    override fun setY(value: Float) {
        if (scaledY == LayoutView.multiplyByDensity(value)) return
        scaledY = LayoutView.multiplyByDensity(value)
        queueFrameInvalidation()
    }

    fun isScrollEnabled() = scrollEnabled

    /**
     * Calls the manager only while frameInvalidated is false. This class does not set that flag
     * itself.
     */
    private fun queueFrameInvalidation() {
        if (!frameInvalidated) ValidationManager.getInstance().invalidateFrame(this)
    }

    private fun queueLayout() {
        if (!needsLayout) ValidationManager.getInstance().invalidateLayout(this)
    }

    private fun queueValidation() {
        // Nothing is queued before the first onAddedToSuperview call, or while a validation is
        // already under way.
        if (!firstLayoutPending && validationState == ValidationState.Normal) {
            ValidationManager.getInstance().invalidateValidation(this)
        }
    }

    /**
     * The flag is set before queueing, so repeated changes queue a single redraw until
     * updateGraphics clears it.
     */
    fun queueGraphicsRedraw() {
        if (!graphicsInvalidated) {
            graphicsInvalidated = true
            ValidationManager.getInstance().invalidateGraphics(this)
        }
    }

    fun markChildrenDirty() {
        childrenDirty = true
        queueValidation()
    }

    /**
     * Example: with a height of 300 and child bottoms at 120 and 450, contentGroup gets a height
     * of 450. If every child ends above 300, it stays at 300, so it is never shorter than the
     * view. A negative child y counts as 0.
     */
    private fun updateContentSize() {
        if (childrenDirty) {
            childrenDirty = false
            var maxHeight = height
            contentGroup.children.forEach { child ->
                val bottom = child.getY().coerceAtLeast(0f) + child.height
                if (bottom > maxHeight) {
                    maxHeight = bottom
                }
            }
            contentGroup.height = maxHeight
            // Keep contentGroup width in sync with the scroll view's width
            contentGroup.width = width
        }
    }

    /**
     * Right and bottom add the size times LayoutView.scale to the pixel origin, so x 0, width 100
     * and scale 2 give a right edge of 200. The drawing rect is then copied into scaledRect.
     */
    override fun updateFrame() {
        layout(scaledX.toInt(), scaledY.toInt(), (scaledX + width * LayoutView.scale).toInt(), (scaledY + height * LayoutView.scale).toInt())
        getDrawingRect(scaledRect.pixelRect)
    }

    override fun clearSubviews() {
        contentGroup.clearSubviews()
    }

    fun onReset() {}

    override fun refreshLayout() {
    }

    /**
     * Passes the refresh up the superview chain before queueing its own layout, and is skipped
     * while needsLayout is already set.
     */
    override fun refresh() {
        if (!needsLayout) {
            (superview as? Refreshable)?.refresh()
            queueLayout()
        }
    }

    /**
     * Placement comes only from updateFrame, so the framework's layout pass moves nothing.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // do nothing
    }

    override fun updateLayout() {
        superview?.removeChild(this)
    }

    /**
     * The flag is cleared before invalidate so that a later queueGraphicsRedraw can queue again.
     */
    override fun updateGraphics() {
        if (graphicsInvalidated) {
            graphicsInvalidated = false
            invalidate()
        }
    }

    /**
     * nestLevel is refreshed on every attach. The setup below runs once, places contentGroup one
     * level deeper, and then queues validation directly, skipping the validationState check in
     * queueValidation.
     */
    override fun onAddedToSuperview() {
        if (superview is NestLevelAware) this.nestLevel = (superview as NestLevelAware).nestLevel + 1
        if (firstLayoutPending) {
            firstLayoutPending = false
            contentGroup.superview = this
            contentGroup.nestLevel = this.nestLevel + 1
            contentGroup.needsCreateChildren = false
            this.addView(contentGroup, -1)
            ValidationManager.getInstance().invalidateValidation(this)
        }
    }

    /**
     * Measures first, because the distributor may change width or height, and those setters mark
     * children dirty. updateContentSize then sizes contentGroup, and resetting validationState
     * re-enables queueValidation.
     */
    override fun validate() {
        (percentageWidthDistributor ?: LayoutFactory.verticalMeasure)(this, LayoutProperties())
        updateContentSize()
        validationState = ValidationState.Normal
    }

    /**
     * Forces a content resize even when nothing has marked children dirty.
     */
    override fun updateLayout2() {
        childrenDirty = true
        updateContentSize()
    }

    override fun addView(child: View) {
        super.addView(child)
    }

    /**
     * Children go into contentGroup, and marking them dirty lets the next validate extend the
     * scroll range to cover the new child.
     */
    override fun <T> addSubview(child: T) where T : ViewGroup, T : NestLevelAware, T : LayoutView2, T : SubviewContainer {
        contentGroup.addSubview(child)
        markChildrenDirty()
    }

    fun hasChild(child: ViewGroup): Boolean {
        return contentGroup.indexOfChild(child) != -1
    }

    override fun <T> removeChild(child: T) where T : ViewGroup, T : LayoutView2, T : SubviewContainer {
        contentGroup.removeChild(child)
    }

    override fun <T> insertSubview(child: T, index: Int) where T : ViewGroup, T : NestLevelAware, T : LayoutView2, T : SubviewContainer {
        contentGroup.insertSubview(child, index)
        markChildrenDirty()
    }

    private val scaledRect = ScaledRect()
    val globalRect = Rect()

    fun paintRect(rect: ScaledRect, graphics: CanvasDrawer) {
    }

    /**
     * A CanvasDrawer is obtained on each draw. super.draw calls onDraw, which uses it and returns
     * it to the pool.
     */
    override fun draw(canvas: Canvas) {
        pendingGraphics = GraphicsPool.accessor.obtain(canvas)
        super.draw(canvas)
    }

    override fun onDraw(canvas: Canvas) {
        pendingGraphics?.let { gfx ->
            paintRect(scaledRect, gfx)
            GraphicsPool.accessor.release(gfx)
        }
        pendingGraphics = null
        graphicsValidationState = GraphicsValidationState.Normal
    }

    /**
     * With scrolling disabled this view never intercepts, so touches reach its children.
     */
    open override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return scrollEnabled && super.onInterceptTouchEvent(ev)
    }

    /**
     * Only ACTION_DOWN is gated. A gesture that starts while scrolling is disabled is not consumed
     * here, but later events still go to NestedScrollView.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return when (ev.action) {
            MotionEvent.ACTION_DOWN -> scrollEnabled && super.onTouchEvent(ev)
            else -> super.onTouchEvent(ev)
        }
    }

    /**
     * Whatever mode is requested, OVER_SCROLL_NEVER is applied.
     */
    open override fun setOverScrollMode(overScrollMode: Int) {
        super.setOverScrollMode(OVER_SCROLL_NEVER)
    }

    /**
     * Reports the children of contentGroup, which is where addSubview and insertSubview put them.
     */
    override val children: List<LayoutView2>
        get() = contentGroup.children

    /**
     * Reads and writes clipChildren on this ViewGroup.
     */
    var clipsToBounds: Boolean
        get() = this.clipChildren
        set(value) { this.clipChildren = value }
}
