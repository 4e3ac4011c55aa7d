package com.calbeza.gen6.ui

import android.graphics.Path
import android.graphics.RectF
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * A path in layout units, with the point forms of the SVG commands that SvgElement's parser emits.
 */
class PathData : Path() {

    /**
     * The end point comes first here, unlike Path.cubicTo, which takes it last.
     */
    fun cubicTo(end: Point2, control1: Point2, control2: Point2) =
        cubicTo(control1.x, control1.y, control2.x, control2.y, end.x, end.y)

    /** Closes the subpath; the next command starts again from start, the subpath's first point. */
    fun closePath(start: Point2) {
        close()
        // After close the current point is start, so a following relative command is measured from
        // it.
        moveTo(start.x, start.y)
    }

    /**
     * SVG elliptical arc from (x0, y0) to (x, y), converted to centre form as in the SVG
     * specification's implementation notes; radii too small to reach the end point are scaled up.
     */
    fun arcTo(x0: Float, y0: Float, rx: Float, ry: Float, rotation: Float, largeArc: Boolean, sweep: Boolean, x: Float, y: Float) {
        // A zero radius draws a straight line, and equal end points draw a zero-length line.
        if (rx == 0f || ry == 0f || (x0 == x && y0 == y)) {
            lineTo(x, y)
            return
        }
        val phi = Math.toRadians(rotation.toDouble())
        val cosPhi = cos(phi)
        val sinPhi = sin(phi)
        val dx = (x0 - x) / 2.0
        val dy = (y0 - y) / 2.0
        val x1 = cosPhi * dx + sinPhi * dy
        // (x1, y1) is half the chord, rotated into the ellipse's own axes.
        val y1 = -sinPhi * dx + cosPhi * dy
        var a = abs(rx.toDouble())
        var b = abs(ry.toDouble())
        val lambda = x1 * x1 / (a * a) + y1 * y1 / (b * b)
        // Radii too small to span the chord are scaled by the square root of lambda, so a lambda
        // of 4 doubles both.
        if (lambda > 1) {
            a *= sqrt(lambda)
            b *= sqrt(lambda)
        }
        val numerator = a * a * b * b - a * a * y1 * y1 - b * b * x1 * x1
        var coefficient = sqrt(max(0.0, numerator / (a * a * y1 * y1 + b * b * x1 * x1)))
        // Two centres fit the chord, and the flags pick between them. Equal flags take the
        // negative root.
        if (largeArc == sweep) coefficient = -coefficient
        val cx1 = coefficient * a * y1 / b
        val cy1 = -coefficient * b * x1 / a
        val cx = cosPhi * cx1 - sinPhi * cy1 + (x0 + x) / 2.0
        val cy = sinPhi * cx1 + cosPhi * cy1 + (y0 + y) / 2.0
        val start = atan2((y1 - cy1) / b, (x1 - cx1) / a)
        var delta = atan2((-y1 - cy1) / b, (-x1 - cx1) / a) - start
        // The sign of delta follows the sweep flag: positive when sweep is set, negative
        // otherwise.
        if (sweep && delta < 0) delta += 2 * PI
        if (!sweep && delta > 0) delta -= 2 * PI
        if (rotation == 0f) {
            val oval = RectF((cx - a).toFloat(), (cy - b).toFloat(), (cx + a).toFloat(), (cy + b).toFloat())
            // With forceMoveTo false, the arc is joined to the current point by a line if the two
            // differ.
            arcTo(oval, Math.toDegrees(start).toFloat(), Math.toDegrees(delta).toFloat(), false)
            return
        }
        // A rotated ellipse is followed in short line segments, about one every 5 degrees.
        val steps = max(1, ceil(abs(delta) / (PI / 36)).toInt())
        // For example, a half turn of PI radians gives 36 segments.
        for (step in 1..steps) {
            val angle = start + delta * step / steps
            val ex = a * cos(angle)
            val ey = b * sin(angle)
            lineTo((cosPhi * ex - sinPhi * ey + cx).toFloat(), (sinPhi * ex + cosPhi * ey + cy).toFloat())
        }
    }
}
