/*
 * Text span that sets a paint's typeface, scaled size, colour and alignment from a TextStyle. It
 * applies the same settings when the text is measured and when it is drawn, so layout and
 * rendering use the same metrics.
 */
package com.calbeza.gen6.ui

import android.graphics.Paint
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

internal class FormatSpan(
        private val format: TextStyle
) : MetricAffectingSpan() {
    private fun applyFormat(p: TextPaint) {
        p.typeface = format.font.typeface
        // Font size is multiplied by the global view scale, e.g. 14 * 2 = 28 px.
        val size = format.font.size * LayoutView.scale
        p.textSize = size
        p.color = format.color.argb
        // Only left and right map directly; any other gravity falls back to LEFT.
        when (format.alignment) {
            Gravity.left -> {
                p.textAlign =Paint.Align.LEFT
            }
            Gravity.right -> {
                p.textAlign = Paint.Align.RIGHT
            }
            else -> {
                p.textAlign = Paint.Align.LEFT
            }
        }

    }
    override fun updateDrawState(ds: TextPaint) {
        applyFormat(ds)
    }

    override fun updateMeasureState(paint: TextPaint) {
        applyFormat(paint)
    }
}
