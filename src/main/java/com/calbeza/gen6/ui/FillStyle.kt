/*
 * Holds optional fill settings in which a solid color and a gradient exclude each other: assigning
 * a non-null value to either clears the other, so at most one is set. merge layers two styles,
 * taking each field from into when it is present and otherwise from from.
 */
package com.calbeza.gen6.ui

import android.graphics.Path

internal class FillStyle(color: RgbaColor? = null, rule: Path.FillType? = null, opacity: Float? = null, gradient: LinearGradient2? = null) {
    var color: RgbaColor? = null
        set(value) {
            if (field == value) return
            field = value
            if (value!=null)
                this.gradient = null
        }
    var opacity: Float? = null
    var fillType: Path.FillType? = null
    var gradient: LinearGradient2? = null
        set(value) {
            if (field == value) return
            field = value
            if (value!=null)
                this.color = null
        }

    init {
        this.color = color
        this.fillType = rule
        this.opacity = opacity
        // Assigned after color, so if both are passed the gradient wins and color ends up null.
        this.gradient = gradient
    }

    companion object {
        fun merge(from: FillStyle?, into: FillStyle?) : FillStyle? {
            if (from==null) return into
            if (into==null) return from
            return FillStyle(
                color = into.color ?: from.color,
                rule = into.fillType ?: from.fillType,
                opacity = into.opacity ?: from.opacity,
                gradient = into.gradient ?: from.gradient.takeIf { into.color == null }
            )
        }
    }
}
