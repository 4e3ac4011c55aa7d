/*
 * A ViewGroup base that keeps its geometry in scale-independent units and applies it through a
 * deferred validation cycle instead of Android's measure and layout pass. Setters for size,
 * position and properties set dirty flags and queue the view with ValidationManager. validate then
 * runs onPropertiesUpdate before onLayoutUpdate, updateFrame converts units to pixels and calls
 * layout, and updateGraphics invalidates so that draw and onDraw hand a pooled CanvasDrawer to
 * drawGraphics. Subviews are kept in a list parallel to the ViewGroup children, with superview and
 * nest level links. The companion holds the display scale, which is 0 until initScale runs, and an
 * arranger that positions items against a target.
 */
package com.calbeza.gen6.ui

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.validation.FrameValidatable
import com.calbeza.gen6.validation.GraphicsValidatable
import com.calbeza.gen6.validation.GraphicsValidationState
import com.calbeza.gen6.validation.NestLevelAware
import com.calbeza.gen6.validation.ValidationManager
import com.calbeza.gen6.validation.ValidationState
import com.calbeza.gen6.validation.Validatable
import kotlin.math.floor

open class LayoutView(context: Context) : ViewGroup(context), Validatable, FrameValidatable, GraphicsValidatable,
    Refreshable, LayoutView2, SubviewContainer {
    /**
     * Set on ACTION_DOWN, cleared when a move leaves the view's screen rect, and read on ACTION_UP
     * to decide whether tapHandler fires.
     */
    private var tapPending = false
    /**
     * While interaction is enabled, a non-null handler makes onTouchEvent consume every event.
     */
    open var tapHandler: ((TapEvent) -> Unit)? = null

    /**
     * Once makeTransparent sets this, isOpaque reports false whatever the background is; nothing
     * here resets it.
     */
    private var forceTransparent = false
    /**
     * A non-null provider turns on outline clipping and becomes the outline provider; null turns
     * the clipping off.
     */
    var clipOutline: ViewOutlineProvider? = null
        set(value) {
            if (value == field) return
            field = value
            clipToOutline = value != null
            outlineProvider = field
        }

    /**
     * Maps to ViewGroup.clipChildren, so it decides whether children may draw outside this view,
     * not how this view itself is clipped.
     */
    var clipsToBounds: Boolean
        get() = clipChildren
        set(value) {
            clipChildren = value
        }

    companion object {
        /**
         * getX, getY, setX and setY divide or multiply by scale, so this must run before any view
         * is positioned.
         */
        fun initScale() {
            scale = Resources.getSystem().displayMetrics.density
        }

        //scale
        var scale = 0f
            private set

        /**
         * Sizes and positions are in units. Edge alignments read only the target's size, which
         * treats the target as the item's container, while the place methods add the target's
         * position, which treats the two as siblings. For example, placeRightOf with a target at x
         * 10 and width 50 and a padding of 8 puts the item at x 68.
         */
        val aligner: ItemArranger = object : ItemArranger {
            override fun fillVertically(target: LayoutView2, item: LayoutView2, padding: Float) {
                // Padding is subtracted once and used as the offset, so the item still ends at the
                // target's far edge: a height of 100 with a padding of 10 gives height 90 at y 10.
                item.height = target.height - padding
                item.setY(padding)
            }

            override fun fillHorizontally(target: LayoutView2, item: LayoutView2, padding: Float) {
                item.width = target.width - padding
                item.setX(padding)
            }

            override fun alignBottomEdges(target: LayoutView2, item: LayoutView2) {
                item.setY(target.height - item.height)
            }

            override fun alignRightEdges(target: LayoutView2, item: LayoutView2) {
                item.setX(target.width - item.width)
            }

            override fun alignBottomWithPadding(target: LayoutView2, item: LayoutView2, padding: Float) {
                item.setY(target.height - item.height - padding)
            }

            override fun centerVertically(target: LayoutView2, item: LayoutView2, padding: Float) {
                // The result is floored so the item lands on a whole unit. A target height of 101
                // with an item height of 20 gives floor(40.5) = 40; padding is added after.
                item.setY(floor(target.height / 2 - item.height / 2) + padding)
            }

            override fun placeBelow(target: LayoutView2, item: LayoutView2, padding: Float) {
                item.setY(target.height + target.getY() + padding)
            }

            override fun centerHorizontally(target: LayoutView2, item: LayoutView2) {
                item.setX(floor(target.width / 2 - item.width / 2))
            }

            override fun alignRightWithPadding(target: LayoutView2, item: LayoutView2, padding: Float) {
                item.setX(target.width - item.width - padding)
            }

            override fun placeLeftOf(target: LayoutView2, item: LayoutView2, padding: Float) {
                item.setX(target.getX() - item.width - padding)
            }

            override fun placeRightOf(target: LayoutView2, item: LayoutView2, padding: Float) {
                item.setX(target.getX() + target.width + padding)
            }

            override fun alignLeftEdges(target: LayoutView2, item: LayoutView2) {
                // The target is not read; x 0 matches its left edge only when the target is the
                // item's container.
                item.setX(0f)
            }

            override fun alignTopEdges(target: LayoutView2, item: LayoutView2) {
                item.setY(0f)
            }

            override fun placeAbove(target: LayoutView2, item: LayoutView2, padding: Float) {
                item.setY(target.getY() - item.height - padding)
            }
        }
    }

    //status
    private var needsPropertiesUpdate = false
    override var includeInLayout = true
    private var needsLayoutUpdate = false
    override var frameInvalidated = false
    override var validationState = ValidationState.Normal
    /**
     * Queues only while validationState is Normal, which validate restores after running; before
     * the first attachment the request is skipped, because onAddedToSuperview queues the view
     * itself.
     */
    private fun enqueueValidation() {
        if (validationState != ValidationState.Normal || needsCreateChildren) return
        ValidationManager.getInstance().invalidateValidation(this)
    }
    override var graphicsValidationState = GraphicsValidationState.Normal
    override var graphicsInvalidated = false
    override var staticWidth = 0

    init {
        // A ViewGroup skips onDraw by default, and onDraw is the only place drawGraphics runs.
        setWillNotDraw(false)
    }

    /**
     * Reused on every frame: updateFrame refreshes it from the pixel drawing rect and onDraw
     * passes it to drawGraphics.
     */
    private val drawingRect by lazy { ScaledRect(0f, 0f, 0f, 0f) }

    //user interaction
    open var isUserInteractionEnabled = true
    open var backgroundColor : RgbaColor = defaultColor
        set(value) {
            if(field == value) return
            setBackgroundColor(value.argb)
            field = value
        }

    /**
     * In units; widthInt keeps the truncated value, so 12.7 becomes 12, while updateFrame computes
     * the pixel size.
     */
    override var width   = 0f
        set(value) {
            if (field == value) return
            field = value
            widthInt = field.toInt()
            markLayoutDirty()
            markFrameDirty()
            markGraphicsDirty()
            // Views placed by this width lay out again: the superviews, which may centre this view,
            // and the subviews whose own layouts read it.
            refresh()
            subviews.forEach { (it as? SubviewContainer)?.refreshLayout() }
        }

    /**
     * Unlike width, a height change only marks this view dirty and refreshes no other view.
     */
    override var height  = 0f
        set(value) {
            if (field == value) return
            field = value
            heightInt = field.toInt()
            markLayoutDirty()
            markFrameDirty()
            markGraphicsDirty()
        }

    // position in pixels; x and y are exposed in scale-independent units
    private var scaledX = 0f
    private var scaledY = 0f

    /**
     * Returns units, not pixels: with a scale of 2 and scaledX 30 this gives 15.
     */
    override fun getX(): Float = scaledX / scale

    override fun getY(): Float = scaledY / scale

    /**
     * Compares in pixels and only marks the frame dirty; the view moves when updateFrame calls
     * layout.
     */
    override fun setX(x: Float) {
        if (x * scale == scaledX) return
        scaledX = x * scale
        markFrameDirty()
    }

    override fun setY(y: Float) {
        if (y * scale == scaledY) return
        scaledY = y * scale
        markFrameDirty()
    }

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

    /**
     * Reused by onTouchEvent to hold the view's screen bounds during a move.
     */
    val globalRect : Rect by lazy { Rect() }

    /**
     * Set in draw, then consumed and released in onDraw of the same pass.
     */
    private var pendingGraphics: CanvasDrawer? = null

    /**
     * The bitmap comes from BitmapPool and may have been reused, so it should be handed back with
     * recycle when it is no longer needed.
     */
    fun takeSnapshot(): Bitmap {
        val ret = BitmapPool.obtain(getWidth(), getHeight())
        val canvas = Canvas(ret)
        draw(canvas)
        return ret
    }

    private var visibilityDirty = false

    /**
     * false maps to GONE, not INVISIBLE.
     */
    var visible = true
        set(value) {
            if(field == value) return
            field = value

            visibility = if (value) View.VISIBLE else View.GONE
            markGraphicsDirty()
        }

    /**
     * Converts the pixel position in the window into units by dividing by scale.
     */
    val windowLocation : Point2
        get() {
            val location = IntArray(2)
            getLocationInWindow(location)
            return Point2((location[0]/ scale), (location[1]/ scale))
        }



    open fun onPropertiesUpdate() { }
    open fun onCreateChildren() {}
    fun onAfterLayout() {}
    open fun onLayoutUpdate() {}

    override fun updateLayout() {
        // removeChild already calls refreshLayout on this view, so when there is a superview
        // refreshLayout runs twice.
        superview?.removeChild(this)
        refreshLayout()
    }

    /**
     * Does nothing here; addSubview, insertSubview, removeChild and the width setter call it.
     */
    override fun refreshLayout()   {}

    override fun refresh() {
        // A refreshed view lays itself out again, as LayoutContainer queues its layout.
        markLayoutDirty()
        // Each Refreshable superview's refresh runs in turn, so with LayoutView ancestors every
        // level up to the first non-Refreshable one is marked dirty.
        if(superview is Refreshable) {
            (superview as Refreshable).refresh()
        }
    }

    override fun updateFrame() {
        // Position and size are rounded separately, and right and bottom are built from the
        // rounded left and top. With a scale of 1.5, x 10.3 gives 15.45, which rounds to 15, and
        // width 20 gives r = 45. rint rounds halves to even, so 2.5 becomes 2.
        val l = Math.rint(scaledX.toDouble()).toInt()
        val t = Math.rint(scaledY.toDouble()).toInt()
        val r = l + Math.rint((width * scale).toDouble()).toInt()
        val b = t + Math.rint((height * scale).toDouble()).toInt()
        layout(l,t,r,b)

        if (visibilityDirty) {
            visibilityDirty = false
            visibility = if (visible) View.GONE else View.VISIBLE
        }

        getDrawingRect(drawingRect.pixelRect)
        drawingRect.updateFromPixelRect()
    }

    /**
     * Subclasses draw here; onDraw calls it only when draw has supplied a CanvasDrawer.
     */
    open fun drawGraphics(rect: ScaledRect,graphics: CanvasDrawer) {}


    /**
     * Only turns the pending flag into invalidate; the drawing happens in the next Android draw
     * pass.
     */
    final override fun updateGraphics() {
        if (graphicsInvalidated) {
            graphicsInvalidated = false
            invalidate()
        }
    }


    override fun <T> addSubview(child: T)
    where T: ViewGroup, T: NestLevelAware, T: LayoutView2, T: SubviewContainer {
        // A child held by another LayoutView is detached through removeSubview, which does not
        // refresh it. superview and nestLevel are set before onAddedToSuperview, so that on first
        // attachment the child can queue its full update and create its children.
        val p = child.superview
        if (p != null) {
            if (p is LayoutView) {
                p.removeSubview(child)
            }
        }
        child.superview = this
        child.nestLevel = this.nestLevel + 1
        child.onAddedToSuperview()
        subviews.add(child)
        addView(child, -1)
        child.refreshLayout()
        onSubviewAdded(child)
    }

    override fun <T> insertSubview(child: T, at: Int)
    where T: ViewGroup, T: NestLevelAware, T: LayoutView2, T: SubviewContainer {
        val p = child.superview
        if (p != null) {
            if (p is LayoutView) {
                p.removeSubview(child)
            }
        }
        child.superview = this
        child.nestLevel = this.nestLevel + 1
        child.onAddedToSuperview()
        // The index is checked against the ViewGroup's childCount but also used for subviews, so
        // the two positions agree only while both lists match. With 5 children, at 2 inserts at 2
        // and at 7 appends. onSubviewAdded runs before refreshLayout here, the reverse of
        // addSubview.
        if (childCount > at) {
            subviews.add(at, child)
            addView(child, at)
        } else {
            subviews.add(child)
            addView(child, -1)
        }
        onSubviewAdded(child)
        child.refreshLayout()
    }

    final override fun addView(child: View?) {
        super.addView(child)
    }

    override var nestLevel : Int = 0

    override var superview : LayoutView2? = null
    /**
     * Kept in step with the ViewGroup children by the add, remove and clear methods.
     */
    override var subviews = mutableListOf<LayoutView2>()

    override val children: List<LayoutView2>
        get() = subviews


    /**
     * Unlike removeSubview, this also calls refreshLayout on the detached child; both do nothing
     * when the child belongs to another superview.
     */
    final override fun <T> removeChild(child: T)
            where T: ViewGroup, T: LayoutView2, T: SubviewContainer {
        if (child.superview == this) {
            child.superview = null
            subviews.remove(child)
            removeView(child)
            child.refreshLayout()
        }
    }

    fun <T> removeSubview(child: T)
            where T: ViewGroup, T: LayoutView2, T: SubviewContainer {
        if (child.superview == this) {
            child.superview = null
            subviews.remove(child)
            removeView(child)
        }
    }

    /**
     * While true, enqueueValidation does not queue.
     */
    internal var needsCreateChildren = true

    fun markLayoutDirty() {
        needsLayoutUpdate = true
        enqueueValidation()
    }

    fun markFrameDirty() {
        if (frameInvalidated) return
        ValidationManager.getInstance().invalidateFrame(this)
    }

    fun markGraphicsDirty() {
        // The flag is set here so the view is queued only once until updateGraphics clears
        // it.
        if (graphicsInvalidated) return
        graphicsInvalidated = true
        ValidationManager.getInstance().invalidateGraphics(this)
    }

    final override fun clearSubviews() {
        subviews.clear()
        removeAllViews()
    }

    fun markPropertiesDirty() {
        needsPropertiesUpdate = true
        enqueueValidation()
    }

    override fun onAddedToSuperview() {
        // The nest level is recomputed as one more than the superview's.
        if (superview is NestLevelAware) {
            nestLevel = (superview as NestLevelAware).nestLevel + 1
        }

        // first attachment: create the children and schedule a full update
        if (needsCreateChildren) {
            needsCreateChildren = false
            needsPropertiesUpdate = true
            needsLayoutUpdate = true
            // Queued directly, so the validationState check in enqueueValidation does not apply;
            // the pending flags make the properties and layout passes run at the next validate.
            ValidationManager.getInstance().invalidateValidation(this)
            onCreateChildren()
        }
    }

    final override fun validate() {
        // Properties run before layout so that layout sees them. Each flag is cleared before its
        // callback, so a callback that marks itself dirty again leaves the flag set.
        if (needsPropertiesUpdate) {
            needsPropertiesUpdate = false
            onPropertiesUpdate()
        }

        if (needsLayoutUpdate) {
            needsLayoutUpdate = false
            onLayoutUpdate()
        }

        validationState = ValidationState.Normal
    }

    override var percentWidth = -1f
        set(value) {
            if (field == value) return
            field = value
        }

    public override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    /**
     * The Android pass positions nothing; each child places itself by calling layout in its own
     * updateFrame.
     */
    public final override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {}

    final override fun setWillNotDraw(willNotDraw: Boolean) {
        super.setWillNotDraw(willNotDraw)
    }

    final override fun draw(canvas: Canvas) {
        // super.draw calls onDraw, so drawGraphics runs only in a draw that goes through here,
        // including takeSnapshot and createSnapshotView.
        pendingGraphics = GraphicsPool.accessor.obtain(canvas)
        super.draw(canvas)
    }

    public final override fun onDraw(canvas: Canvas) {
        // The drawer goes back to GraphicsPool and is cleared once drawing is done.
        val graphics = this.pendingGraphics
        if (graphics != null) {
            drawGraphics(drawingRect, graphics)
            GraphicsPool.accessor.release(graphics)
            this.pendingGraphics = null
        }

        graphicsValidationState = GraphicsValidationState.Normal
    }

    final override fun isOpaque(): Boolean {
        if (forceTransparent) {
            return false
        }
        return super.isOpaque()
    }

    fun makeTransparent() {
        this.forceTransparent = true
    }

    fun createSnapshotView(): BitmapImageView {
        // Unlike takeSnapshot, this creates a fresh bitmap instead of taking one from the pool;
        // the image view copies this view's size in units.
        val ret = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(ret)
        draw(canvas)
        val imageView = BitmapImageView(context)
        imageView.image = ret
        imageView.width = width
        imageView.height = height
        return imageView
    }

    /**
     * onInterceptTouchEvent calls this with the raw screen point in units and ignores the result.
     */
    open fun dispatchHitTest(point: Point2, event: MotionEvent?) : Boolean {
        return true
    }

    final override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return super.dispatchTouchEvent(ev)
    }

    final override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        // A null event is intercepted outright; otherwise the result is the ViewGroup default.
        event ?: return true
        dispatchHitTest(Point2(event.rawX / scale, event.rawY / scale), event)
        return super.onInterceptTouchEvent(event)
    }

   override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Every branch calls performClick and consumes the event. The tap fires on UP only if a
        // DOWN was seen and no move left the view; the point passed on is in raw pixels, not
        // divided by scale.
        if (isUserInteractionEnabled && tapHandler != null) {
            if (event?.actionMasked == MotionEvent.ACTION_DOWN) {
                tapPending = true
                performClick()
                return true
            } else if (event?.actionMasked == MotionEvent.ACTION_MOVE) {
                var location = IntArray(2)
                getLocationOnScreen(location)

                var x = location[0]
                var y = location[1]
                // These are the right and bottom screen edges in pixels: at screen x 100 with
                // width 50 and scale 2, the right edge is 200.
                var w = (this.width * scale + x).toInt()
                var h = (this.height * scale + y).toInt()

                this.globalRect.set(Rect(x,y,w,h))
                // the tap is cancelled once the pointer leaves the view
                if (!this.globalRect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                    tapPending = false
                }
                performClick()
            } else if (event?.actionMasked == MotionEvent.ACTION_UP) {
                if (!tapPending) {
                    performClick()
                    return true
                }

                tapPending = false
                tapHandler?.invoke(TapEvent(Point2(event.rawX, event.rawY), event))
                performClick()
            } else {
                performClick()
            }
            return true
        }
        return super.onTouchEvent(event)
    }

    /**
     * Always reports the click as handled.
     */
    override fun performClick(): Boolean {
        super.performClick()
        return true

    }

    /**
     * Holds at most 10 bitmaps; both new and returned bitmaps are erased to black.
     */
    class BitmapPool {
        companion object {
            private val pool = ArrayList<Bitmap>()

            fun clear() {
                AppGlobals.logger.info("Bitmap Pool Cleared")
                pool.clear()
            }

            fun obtain(width: Int, height: Int): Bitmap {
                // reuse a pooled bitmap of the same size if there is one
                if (pool.size > 0) {
                    // The return leaves obtain itself, so the loop ends as soon as the first exact
                    // size match is removed.
                    pool.forEachIndexed { index, bitmap ->
                        if (bitmap.width == width && bitmap.height == height) {
                            return pool.removeAt(index)
                        }
                    }
                }
                val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                bitmap.eraseColor(Color.BLACK)
                return bitmap
            }

            /**
             * When addToPool is false or the pool already holds 10 bitmaps, the bitmap is simply
             * not kept.
             */
            fun recycle(bitmap: Bitmap, addToPool: Boolean) {
                if (addToPool && pool.size < 10) {
                    bitmap.eraseColor(Color.BLACK)
                    pool.add(bitmap)
                }
            }
        }
    }

}
