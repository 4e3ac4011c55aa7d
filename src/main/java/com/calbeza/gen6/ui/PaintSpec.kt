package com.calbeza.gen6.ui

import android.graphics.Paint

internal class PaintSpec(
    var fill: FillStyle? = null,
    var stroke: StrokeStyle? = null,
) {
    var opacity: Float = 1.0f

    /**
     * A fill counts when it has either a color or a gradient; a stroke needs a color. With
     * neither, the style is STROKE, not nothing.
     */
    val style: Paint.Style
        get() {
            val hasFill = (fill?.color != null) || (fill?.gradient != null)
            val hasStroke = stroke?.color != null
            return when {
                hasFill && hasStroke -> Paint.Style.FILL_AND_STROKE
                hasFill -> Paint.Style.FILL
                else -> Paint.Style.STROKE
            }
        }


    companion object PaintSpecMerger {
        /**
         * The result is a new spec, so opacity goes back to the default 1.0 and the opacity of
         * either input is not carried over.
         */
        fun merge(from: PaintSpec, into: PaintSpec): PaintSpec =
            PaintSpec(
                fill = FillStyle.merge(from.fill, into.fill),
                stroke = StrokeStyle.merge(from.stroke, into.stroke)
            )
    }
}
