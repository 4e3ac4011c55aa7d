/*
 * A horizontal scroll view that takes part in deferred validation: size and position setters flag
 * the frame and graphics as invalid and queue the view with ValidationManager, which later calls
 * updateFrame, updateGraphics and validate. X and y are kept in pixels, while width and height are
 * multiplied by LayoutView.scale only in updateFrame. Children are kept in _subviews alongside the
 * Android child list, and addSubview and insertSubview set the parent and nest level before adding
 * to both. draw obtains a CanvasDrawer from GraphicsPool, and onDraw passes it to drawGraphics and
 * releases it. Any scroll requeues frame and graphics for the whole subtree.
 */
package com.calbeza.gen6.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import com.calbeza.activitylimitmodule.divideByDensity
import com.calbeza.activitylimitmodule.multiplyByDensity
import com.calbeza.gen6.validation.FrameValidatable
import com.calbeza.gen6.validation.GraphicsValidatable
import com.calbeza.gen6.validation.GraphicsValidationState
import com.calbeza.gen6.validation.LayoutValidatable
import com.calbeza.gen6.validation.NestLevelAware
import com.calbeza.gen6.validation.Validatable
import com.calbeza.gen6.validation.ValidationManager
import com.calbeza.gen6.validation.ValidationState

open class ValidatedScrollView2(context: Context) : LayoutView2, Refreshable, NestLevelAware, SubviewContainer, LayoutValidatable, FrameValidatable, GraphicsValidatable, Validatable, HorizontalScrollView(context) {

    /**
     * When null, validate falls back to LayoutFactory.verticalMeasure.
     */
    var percentageWidthDistributor: ((LayoutView2, LayoutProperties) -> Unit)? = null
    /**
     * _height and _width are in the units the setters receive; _x and _y hold pixels.
     */
    private var _height: Float = 0.0f
    private var _width: Float = 0.0f
    private var _x: Float = 0.0f
    private var _y: Float = 0.0f
    override var validationState: ValidationState = ValidationState.Normal
    override var percentWidth: Float = -1f
    override var staticWidth: Int = 0
    override var includeInLayout: Boolean = true
    override var nestLevel: Int = 0
    // Registration with the validation manager happens only once, on the first attach.
    private var _layoutPending: Boolean = true
    override var needsLayout: Boolean = false
    override var frameInvalidated: Boolean = false
    override var graphicsInvalidated: Boolean = false
    override var graphicsValidationState: GraphicsValidationState = GraphicsValidationState.Normal
    override var superview: LayoutView2? = null
    /**
     * Only _subviews, exposed as children, is updated by the add, insert and remove methods here.
     */
    override var subviews = mutableListOf<LayoutView2>()
    private val _subviews = mutableListOf<LayoutView2>()
    override val children: List<LayoutView2>
        get() = _subviews
    /**
     * Its pixelRect is filled in updateFrame and passed to drawGraphics.
     */
    private var _contentRect: ScaledRect = ScaledRect()
    var globalRect: Rect = Rect()
        private set
    // Scroll position expressed in density-independent units.
    val contentOffset: VectorPoint = object: VectorPoint(
        LayoutView.divideByDensity(scrollX.toFloat()), LayoutView.divideByDensity(scrollY.toFloat())) {
        // Each read converts the live scroll position: scrollX 300 at density 3 reads as 100, and
        // setting 50 sets scrollX to 150.
        override var x: Float
            get() = LayoutView.divideByDensity(scrollX.toFloat())
            set(value) { scrollX = LayoutView.multiplyByDensity(value).toInt() }
        override var y: Float
            get() = LayoutView.divideByDensity(scrollY.toFloat())
            set(value) { scrollY = LayoutView.multiplyByDensity(value).toInt()
        }
    }
    private var _pendingGraphics: CanvasDrawer? = null
    var isScrollEnabled: Boolean = true
    /**
     * Set by the width setter through truncation, so 12.7 becomes 12.
     */
    override var widthInt: Int = 0
        set(value) {
            if (field == value) return
            field = value
        }
    override var heightInt: Int = 0
        set(value) {
            if (field == value) return
            field = value
        }

    private fun registerLayout() {
        // Skips the queue when a layout is already pending; needsLayout is not set here.
        if (needsLayout) return
        ValidationManager.getInstance().invalidateLayout(this)
    }

    // Queues frame and graphics revalidation for this view and all of its descendants.
    private fun queueInvalidations(view: LayoutView2) {
        // frameInvalidated is only read here, while graphicsInvalidated is set before queueing so
        // that repeat calls skip the view.
        if ((view is FrameValidatable) && view.frameInvalidated == false) ValidationManager.getInstance().invalidateFrame(view)

        if ((view is GraphicsValidatable) && view.graphicsInvalidated == false) {
            view.graphicsInvalidated = true
            ValidationManager.getInstance().invalidateGraphics(view)
        }

        // For this class, children is _subviews, so only views added through addSubview or
        // insertSubview are visited.
        for (subView in view.children) queueInvalidations(subView)
    }

    final override fun clearSubviews() {
        _subviews.clear()
        this.removeAllViews()
    }

    final override fun refresh() {
        // Stops when a layout is pending; otherwise Refreshable ancestors refresh first, then this
        // view queues itself.
        if (this.needsLayout) return
        if (this.superview is Refreshable) (this.superview as Refreshable).refresh()
        registerLayout()
    }

    final override fun refreshLayout() {
    }

    final override fun updateLayout() {
        val superview = this.superview
        if (superview != null) superview.removeChild(this)
    }

    final override fun updateGraphics() {
        // Clearing the flag before invalidate() lets a later invalidateGraphics queue the view
        // again; invalidate() leads to draw and onDraw.
        if (graphicsInvalidated) {
            graphicsInvalidated = false
            invalidate()
        }
    }

    final override fun onAddedToSuperview() {
        val superview = this.superview
        // The nest level changes only under a NestLevelAware parent.
        if (superview is NestLevelAware) this.nestLevel = superview.nestLevel + 1

        // This flag makes only the first attach queue a validation.
        if (_layoutPending == true) {
            _layoutPending = false
            ValidationManager.getInstance().invalidateValidation(this)
        }
    }

    fun onPrepareDraw() {
    }

    fun onRecycle() {
    }

    final override fun validate() {
        (percentageWidthDistributor ?: LayoutFactory.verticalMeasure).invoke(this, LayoutProperties())
        this.validationState = ValidationState.Normal
    }

    final override fun updateLayout2() {
    }

    final override fun updateFrame() {
        // _x is already in pixels, but width is scaled here: _x 30 with width 100 and scale 3
        // gives a right edge of 330.
        layout(_x.toInt(), _y.toInt(), (_x + width * LayoutView.scale).toInt(), (_y + height * LayoutView.scale).toInt())
        // Stores the visible drawing bounds, which depend on the scroll offset, for the next
        // onDraw.
        getDrawingRect(_contentRect.pixelRect)
    }

    fun drawGraphics(rect: ScaledRect, graphics: CanvasDrawer) {
    }

    final override fun addView(child: View?) {
        super.addView(child)
    }

    final override fun <T> insertSubview(child: T, index: Int) where T : ViewGroup, T: NestLevelAware, T: LayoutView2, T: SubviewContainer {
        (child.superview as? LayoutView)?.removeSubview(child)

        child.superview = this
        child.nestLevel = this.nestLevel + 1
        // Called after superview and nestLevel are set, because onAddedToSuperview reads the parent's
        // nestLevel.
        child.onAddedToSuperview()
        // childCount counts Android children, so this relies on both child lists having the same
        // length; an index at or past the end appends, so index 5 with two children adds at the
        // end.
        if (childCount > index) {
            _subviews.add(index, child)
            addView(child, index)
        } else {
            _subviews.add(child)
            addView(child, -1)
        }
        child.refreshLayout()
    }

    fun invalidateFrame() {
        // Returns early if already flagged; unlike invalidateGraphics, this does not set the flag.
        if (this.frameInvalidated == true) return
        ValidationManager.getInstance().invalidateFrame(this)
    }

    final override fun draw(canvas: Canvas) {
        // The drawer must exist before super.draw, because super.draw calls onDraw, which consumes
        // it.
        _pendingGraphics = GraphicsPool.accessor.obtain(canvas)
        super.draw(canvas)
    }

    final override fun <T> addSubview(child: T) where T: ViewGroup, T: NestLevelAware, T: LayoutView2, T: SubviewContainer {
        (child.superview as? LayoutView)?.removeSubview(child)

        child.superview = this
        child.nestLevel = this.nestLevel + 1
        child.onAddedToSuperview()
        _subviews.add(child)
        addView(child, -1)
        child.refreshLayout()
    }

    fun invalidateGraphics() {
        if (this.graphicsInvalidated == true) return
        this.graphicsInvalidated = true
        ValidationManager.getInstance().invalidateGraphics(this)
    }

    final override fun <T> removeChild(child: T) where T: ViewGroup, T: LayoutView2, T: SubviewContainer {
        // Views that belong to another parent are ignored.
        if (child.superview != this) return

        child.superview = null
        _subviews.remove(child)
        removeView(child)
        child.refreshLayout()
    }

    final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    final override fun onDraw(canvas: Canvas) {
        // super.onDraw is not called; the drawer goes back to the pool and is cleared, so each
        // draw pass gets its own drawer.
        _pendingGraphics?.let {
            drawGraphics(_contentRect, it)
            GraphicsPool.accessor.release(it)
        }
        _pendingGraphics = null
        graphicsValidationState = GraphicsValidationState.Normal
    }

    final override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Returning false leaves the gesture to the children instead of scrolling.
        if (isScrollEnabled == false) return false
        return super.onInterceptTouchEvent(ev)
    }

    final override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        queueInvalidations(this)
    }

    final override fun onTouchEvent(ev: MotionEvent?): Boolean {
        // Only ACTION_DOWN is checked against isScrollEnabled; later events always reach super.
        if (ev?.action != MotionEvent.ACTION_DOWN) return super.onTouchEvent(ev)
        if (isScrollEnabled == false) return false
        return super.onTouchEvent(ev)
    }

    // Over-scroll is always disabled, whatever mode is requested.
    override fun setOverScrollMode(mode: Int) {
        super.setOverScrollMode(2)
    }

    /**
     * The Android layout pass does nothing here; this view's bounds come from updateFrame.
     */
    final override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
    }

    var clipsToBounds: Boolean
        get() = clipChildren
        set(value) { clipChildren = value }

    override var height: Float
        get() = _height
        set(value) {
            // Unlike the width setter, this does not queue a validation.
            if (value == _height) return
            _height = value
            heightInt = value.toInt()
            invalidateFrame()
            invalidateGraphics()
        }

    override var width: Float
        get() = _width
        set(value) {
            if (value == _width) return
            _width = value
            widthInt = value.toInt()
            invalidateFrame()
            invalidateGraphics()
            // A width change also queues a new validate, which reruns the width measure.
            ValidationManager.getInstance().invalidateValidation(this)
        }

    override fun getX(): Float {
        // Returns density-independent units: _x 90 px at density 3 gives 30.
        return LayoutView.divideByDensity(_x)
    }

    override fun setX(x: Float) {
        // The incoming value is converted to pixels before it is compared with _x.
        if (LayoutView.multiplyByDensity(x) == _x) return
        _x = LayoutView.multiplyByDensity(x)
        invalidateFrame()
    }

    override fun getY(): Float {
        return LayoutView.divideByDensity(_y)
    }

    override fun setY(y: Float) {
        // Same pixel conversion and comparison as setX.
        if (LayoutView.multiplyByDensity(y) == _y) return
        _y = LayoutView.multiplyByDensity(y)
        invalidateFrame()
    }
}
