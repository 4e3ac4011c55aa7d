/*
 * Wraps one TextView in a LayoutView and keeps the view's size and the TextView's settings in step
 * through three flags: textChanged, textFormatChanged and validateSize. Setters raise these flags
 * and mark the properties, layout or frame as dirty. onPropertiesUpdate then pushes text and style
 * into the TextView. onLayoutUpdate measures the TextView within the padded maximum width and
 * height and, when autosizing, writes the result back as the view's own width or height.
 * updateFrame places the TextView inside the padding. addRangeTapHandler maps character ranges to
 * per-line rectangles that a shared tap handler checks.
 */
package com.calbeza.gen6.ui

import android.content.Context
import android.graphics.RectF
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import com.calbeza.activitylimitmodule.divideByDensity
import com.calbeza.activitylimitmodule.multiplyByDensity
import com.calbeza.gen6.validation.ValidationState
import kotlin.math.ceil

/**
 * A label that can automatically resize to fit its text content.
 */
open class AutoSizeLabel(context: Context) : LayoutView(context), TextContent {

    /**
     * Set by the text setter and both autosize setters; onPropertiesUpdate clears it after copying
     * text into the TextView, and turns it into a remeasure request.
     */
    var textChanged = false

    /**
     * Created on first access and open, so a subclass can supply its own TextView, which
     * onCreateChildren then configures and adds.
     */
    open val label: TextView by lazy {
        TextView(context)
    }

    /**
     * An equal style is ignored; a new one is applied to the TextView on the next properties pass
     * and forces a remeasure there.
     */
    override var textFormat: TextStyle? = null
        set(value) {
            if (field == value) return
            field = value
            textFormatChanged = true
            markPropertiesDirty()
            markLayoutDirty()
        }

    private var textFormatChanged = false
    /**
     * Remeasure request that onLayoutUpdate consumes; raised by changes to text, style, width,
     * height or maxWidth, and by the autosize flags through textChanged.
     */
    var validateSize = false

    /**
     * Neither autosize setter checks for equality, so setting the same value again still requests
     * a remeasure on the next properties pass.
     */
    var autosizeToTextWidth: Boolean = false
        set(value) {
            field = value
            textChanged = true
            markPropertiesDirty()
        }

    var autosizeToTextHeight: Boolean = false
        set(value) {
            field = value
            textChanged = true
            markPropertiesDirty()
        }

    /**
     * Padding changes only mark the frame, which moves the TextView in updateFrame; an autosized
     * size picks up the new padding only when something else requests a remeasure.
     */
    var paddingLeft: Float = 0f
        set(value) {
            if (field == value) return
            field = value
            markFrameDirty()
        }

    var paddingTop: Float = 0f
        set(value) {
            if (field == value) return
            field = value
            markFrameDirty()
        }

    /**
     * Explicit cap on the text width in view units; null makes internalMaxWidth fall back to the
     * view's width or its superview's width.
     */
    var maxWidth: Float? = null
        set(value) {
            if (field == value) return
            field = value
            validateSize = true
            markLayoutDirty()
        }

    /**
     * Returns the maximum text width considering padding.
     */
    private val internalMaxWidth: Float
        get() {
            // Example: with maxWidth null, autosizeToTextWidth true, a superview width of 320 and
            // paddingLeft 8, the result is 312; with no superview it is -8, which onLayoutUpdate
            // ignores.
            val baseWidth = maxWidth ?: run {
                if (!autosizeToTextWidth && width > 0) {
                    width
                } else {
                    superview?.width ?: 0f
                }
            }
            return baseWidth - paddingLeft
        }

    /**
     * Returns the maximum text height considering padding.
     */
    private val internalMaxHeight: Float
        get() {
            // When autosizing height, or before a height is set, the base is 0, so the result is
            // zero or negative and no height cap is applied.
            val baseHeight = if (!autosizeToTextHeight && height > 0) height else 0f
            return baseHeight - paddingTop
        }

    /**
     * Besides queuing the properties and layout passes, this setter calls refresh() directly.
     */
    override var text: String? = ""
        set(value) {
            if (field == value) return
            field = value
            textChanged = true
            validateSize = true
            markPropertiesDirty()
            markLayoutDirty()
            refresh()
        }

    /**
     * Only a real change raises validateSize; the base width is assigned either way.
     */
    override var width: Float
        get() = super.width
        set(value) {
            if (value != super.width) {
                validateSize = true
            }
            super.width = value
        }

    override var height: Float
        get() = super.height
        set(value) {
            if (value != super.height) {
                validateSize = true
                // The remeasure is queued with the layout pass.
                markLayoutDirty()
            }
            super.height = value
        }

    /**
     * Copies pending style and text into the TextView, clearing each flag once it is handled.
     */
    override fun onPropertiesUpdate() {
        // Keeps any pending request from width, height or maxWidth changes, and adds one when
        // text or style changed.
        validateSize = validateSize || textFormatChanged || textChanged

        if (textFormatChanged) {
            textFormatChanged = false

            // A null style clears the flag without touching the TextView, which keeps its previous
            // settings.
            textFormat?.let { format ->
                label.setFont(format.font.typeface, format.font.style)
                label.setTextColor(format.color.argb)
                label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, format.font.size)
                // format.lineSpacing is passed as extra spacing added to each line, with a
                // multiplier of 1.
                label.setLineSpacing(format.lineSpacing, 1f)
                // Alignment falls back to Gravity.left when the style has none.
                label.gravity = (textFormat?.alignment ?: Gravity.left).gravity
                label.setIncludeFontPadding(false)

                // byClipping turns ellipsizing off, and any mode not listed truncates at the end,
                // the same as byTruncatingTail.
                when (format.lineBreakMode) {
                    TruncateMode.byTruncatingTail -> label.ellipsize = TextUtils.TruncateAt.END
                    TruncateMode.byTruncatingHead -> label.ellipsize = TextUtils.TruncateAt.START
                    TruncateMode.byTruncatingMiddle -> label.ellipsize = TextUtils.TruncateAt.MIDDLE
                    TruncateMode.byClipping -> label.ellipsize = null
                    else -> label.ellipsize = TextUtils.TruncateAt.END
                }
            }
        }

        if (textChanged) {
            textChanged = false
            label.text = text
        }
    }

    /**
     * The TextView starts as a single line; a subclass can change this later.
     */
    override fun onCreateChildren() {
        label.apply {
            isSingleLine = true
            maxLines = 1
        }
        addView(label)
    }

    /**
     * Returns the text size rounded up. Height is the set height when it is positive; otherwise it
     * is the TextView's last measured height passed through divideByDensity. Width comes from a
     * measure with maxWidth lifted, so it ignores any cap. When validationState is Invalidated,
     * validate() runs first.
     */
    final override val textStyle: Size
        get() {
            if (validationState == ValidationState.Invalidated) {
                validate()
            }

            var measureHeight = if (height > 0) height else LayoutView.divideByDensity(
                label.measuredHeight.toFloat()
            )

            val maxWidth = label.maxWidth
            label.maxWidth = Int.MAX_VALUE
            // The measure happens while maxWidth is Int.MAX_VALUE, so the TextView keeps this
            // unbounded measured size until its next measure.
            label.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            label.maxWidth = maxWidth
            var measureWidth = LayoutView.divideByDensity(label.measuredWidth.toFloat())

            return Size(ceil(measureWidth).toInt(), ceil(measureHeight).toInt())
        }

    /**
     * Does work only when validateSize is set. A cap is applied only when it is positive, so a
     * zero or negative cap leaves the TextView's previous cap in place. The unspecified measure is
     * then bounded only by those caps.
     */
    override fun onLayoutUpdate() {
        if (validateSize) {
            validateSize = false

            var maxWidth = internalMaxWidth
            if (maxWidth > 0) {
                label.maxWidth = ceil(LayoutView.multiplyByDensity(maxWidth)).toInt()
            }

            var maxHeight = internalMaxHeight
            if (maxHeight > 0) {
                label.maxHeight = ceil(LayoutView.multiplyByDensity(maxHeight)).toInt()
            }

            label.measure(
                View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED
            )

            // Writes through super.width and super.height so the overrides above don't raise
            // validateSize again. Example: if divideByDensity gives 100.3, ceil makes it 101, and
            // paddingLeft 8 gives a width of 109.
            if (autosizeToTextWidth) {
                super.width = ceil(LayoutView.divideByDensity(label.measuredWidth.toFloat())) +
                        paddingLeft
            }

            if (autosizeToTextHeight) {
                super.height = ceil(LayoutView.divideByDensity(label.measuredHeight.toFloat())) +
                        paddingTop
            }
        }
    }

    companion object {
        const val NONE = 0
    }

    /**
     * Hit areas in the TextView's layout coordinates, appended in call order; TapHandler fires the
     * first one that contains a tap.
     */
    private val rangeTapHandlers: ArrayList<TextTouchRect> by lazy {
        ArrayList<TextTouchRect>()
    }

    /**
     * Add a tap handler for a specific range of text.
     */
    fun addRangeTapHandler(startOffset: Int, endOffset: Int, callback: () -> Unit) {
        // Rectangles need a finished text layout, so if the TextView is not laid out yet, or has a
        // layout pending, the work waits for its next layout change.
        if (!label.isLaidOut ||
            label.isLayoutRequested
        ) {
            label.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // The listener removes itself, so the range is added once and not on every
                    // later layout.
                    v.removeOnLayoutChangeListener(this)
                    //add range tap
                    if (label.layout == null) {
                        // With no text layout, a zero-size rectangle is stored; RectF.contains is
                        // false for an empty rectangle, so this entry never fires.
                        rangeTapHandlers.add(TextTouchRect(RectF(0f, 0f, 0f, 0f), callback))
                        return
                    }
                    val startLine = label.layout.getLineForOffset(startOffset)
                    val endLine = label.layout.getLineForOffset(endOffset)

                    if (startLine <= endLine) {
                        for (line in startLine..endLine) {
                            val startX = if (line == startLine) {
                                label.layout.getPrimaryHorizontal(startOffset)
                            } else {
                                label.layout.getLineLeft(line)
                            }

                            val endX = if (line == endLine) {
                                label.layout.getSecondaryHorizontal(endOffset)
                            } else {
                                label.layout.getLineRight(line)
                            }

                            // Every rectangle spans only its own line vertically.
                            val startY = label.layout.getLineTop(line).toFloat()
                            val endY = label.layout.getLineBottom(line).toFloat()

                            val rect = RectF(startX, startY, endX, endY)

                            rangeTapHandlers.add(TextTouchRect(rect, callback))

                            if (line == endLine) {
                                break
                            }
                        }
                    }
                    // Each call installs a new TapHandler, but all of them read the shared
                    // rangeTapHandlers, so earlier ranges stay active.
                    tapHandler = TapHandler()
                }
            })
        } else {
            // Same steps as the deferred branch, run at once because the layout is current.
            if (label.layout == null) {
                rangeTapHandlers.add(TextTouchRect(RectF(0f, 0f, 0f, 0f), callback))
                return
            }
            val startLine = label.layout.getLineForOffset(startOffset)
            val endLine = label.layout.getLineForOffset(endOffset)

            if (startLine <= endLine) {
                for (line in startLine..endLine) {
                    val startX = if (line == startLine) {
                        label.layout.getPrimaryHorizontal(startOffset)
                    } else {
                        label.layout.getLineLeft(line)
                    }

                    val endX = if (line == endLine) {
                        label.layout.getSecondaryHorizontal(endOffset)
                    } else {
                        label.layout.getLineRight(line)
                    }

                    val startY = label.layout.getLineTop(line).toFloat()
                    val endY = label.layout.getLineBottom(line).toFloat()

                    val rect = RectF(startX, startY, endX, endY)

                    rangeTapHandlers.add(TextTouchRect(rect, callback))

                    if (line == endLine) {
                        break
                    }
                }
            }
            tapHandler = TapHandler()
        }
    }

    /**
     * Dispatches a tap to the first range tap handler whose area contains it.
     */
    private inner class TapHandler : (TapEvent) -> Unit {
        /**
         * Tap coordinates are on-screen, so the label's screen position is subtracted to get
         * label-local coordinates; only the first matching rectangle fires.
         */
        override fun invoke(event: TapEvent) {
            val location = IntArray(2)
            label.getLocationOnScreen(location)
            val x = event.touchValue.x - location[0]
            val y = event.touchValue.y - location[1]
            for (rect in rangeTapHandlers) {
                if (rect.rect.contains(x, y)) {
                    rect.callback()
                    break
                }
            }
        }
    }

    /**
     * Places the TextView from the padding offset to the view's far edge, then measures it exactly
     * at the padded size; all values are scaled with multiplyByDensity and rounded up. Example:
     * width 100, paddingLeft 8 and a factor of 2 give layout bounds 16 to 200 and a measured width
     * of 184.
     */
    final override fun updateFrame() {
        super.updateFrame()
        val labelWidth = ceil(LayoutView.multiplyByDensity(width - paddingLeft)).toInt()
        val labelHeight = ceil(LayoutView.multiplyByDensity(height - paddingTop)).toInt()
        label.layout(
            ceil(LayoutView.multiplyByDensity(paddingLeft)).toInt(),
            ceil(LayoutView.multiplyByDensity(paddingTop)).toInt(),
            ceil(LayoutView.multiplyByDensity(width)).toInt(),
            ceil(LayoutView.multiplyByDensity(height)).toInt()
        )
        label.measure(
            View.MeasureSpec.makeMeasureSpec(labelWidth, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(labelHeight, View.MeasureSpec.EXACTLY)
        )
        // Assigning label.height calls TextView.setHeight, which fixes the TextView's pixel height
        // to the same padded value.
        label.height = labelHeight
    }
}
