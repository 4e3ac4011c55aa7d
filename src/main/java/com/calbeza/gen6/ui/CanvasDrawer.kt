package com.calbeza.gen6.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.SweepGradient

/**
 * Drawing helpers around the canvas of one draw call. Rects, points, widths and radii are in
 * layout units and are turned into pixels with LayoutView.scale; save, restore, scale, translate,
 * concatMatrix and clipPath pass straight to the canvas.
 */
class CanvasDrawer {
    /**
     * Null until attachCanvas and again after reset. Every draw goes through a safe call, so with
     * no canvas it does nothing.
     */
    var canvas: Canvas? = null
        private set

    fun attachCanvas(canvas: Canvas) {
        this.canvas = canvas
    }

    fun reset() {
        canvas = null
    }

    fun save() { canvas?.save() }

    fun restore() { canvas?.restore() }

    fun scale(sx: Float, sy: Float) { canvas?.scale(sx, sy) }

    fun translate(dx: Float, dy: Float) { canvas?.translate(dx, dy) }

    fun concatMatrix(matrix: Matrix) { canvas?.concat(matrix) }

    fun clipPath(path: Path) { canvas?.clipPath(path) }

    /**
     * For example, with LayoutView.scale at 2, a radius of 1.5 becomes 3 pixels.
     */
    private fun px(value: Float) = value * LayoutView.scale

    /**
     * This is a copy of pixelRect, so insets applied here never change rect.pixelRect.
     */
    private fun bounds(rect: ScaledRect) = RectF(rect.pixelRect)

    /** Bounds inset by half a stroke, so the stroke stays inside the rect. */
    private fun inset(rect: ScaledRect, width: Float) = bounds(rect).apply { inset(px(width) / 2, px(width) / 2) }

    /**
     * Each draw borrows one paint from PaintPool, turns anti-aliasing on, and returns the paint
     * once the draw lambda ends.
     */
    private inline fun paint(draw: (Paint) -> Unit) {
        val paint = PaintPool.obtain()
        paint.isAntiAlias = true
        draw(paint)
        PaintPool.recycle(paint)
    }

    fun fillRect(rect: ScaledRect, colour: RgbaColor) =
        paint { canvas?.drawRect(bounds(rect), it.fillPaint(colour)) }

    fun fillOval(rect: ScaledRect, colour: RgbaColor) =
        paint { canvas?.drawOval(bounds(rect), it.fillPaint(colour)) }

    fun fillRoundRect(rect: ScaledRect, colour: RgbaColor, radius: Float) =
        paint { canvas?.drawRoundRect(bounds(rect), px(radius), px(radius), it.fillPaint(colour)) }

    /** cornerRadii holds top-left, top-right, bottom-right and bottom-left radii. */
    fun fillRoundRectCorners(rect: ScaledRect, colour: RgbaColor, cornerRadii: FloatArray) = paint {
        // Path.addRoundRect takes an x and a y radius per corner, so each given radius fills two
        // slots and missing corners get 0. For [4, 8] the array is 4, 4, 8, 8, 0, 0, 0, 0 before
        // scaling.
        val radii = FloatArray(8) { i -> px(cornerRadii.getOrElse(i / 2) { 0f }) }
        canvas?.drawPath(Path().apply { addRoundRect(bounds(rect), radii, Path.Direction.CW) }, it.fillPaint(colour))
    }

    fun fillWithBorder(r: ScaledRect, primary: RgbaColor, secondary: RgbaColor, thickness: Float) = paint {
        canvas?.drawRect(bounds(r), it.fillPaint(primary))
        // The border is inset by half its width, so the whole stroke lies over the filled rect.
        canvas?.drawRect(inset(r, thickness), it.strokePaint(secondary, px(thickness)))
    }

    fun drawBorderedCircle(rect: ScaledRect, fill: RgbaColor, border: RgbaColor, borderWidth: Float) = paint {
        // Fill and stroke share one inset oval, so the fill ends at the stroke's centre line and
        // the stroke covers the fill's edge.
        canvas?.drawOval(inset(rect, borderWidth), it.fillPaint(fill))
        canvas?.drawOval(inset(rect, borderWidth), it.strokePaint(border, px(borderWidth)))
    }

    fun drawBorderedRoundRect(rect: ScaledRect, fill: RgbaColor, border: RgbaColor, borderWidth: Float, radius: Float = 0f) = paint {
        canvas?.drawRoundRect(inset(rect, borderWidth), px(radius), px(radius), it.fillPaint(fill))
        canvas?.drawRoundRect(inset(rect, borderWidth), px(radius), px(radius), it.strokePaint(border, px(borderWidth)))
    }

    fun drawLine(colour: RgbaColor, width: Float, from: Point2, to: Point2) =
        paint { canvas?.drawLine(px(from.x), px(from.y), px(to.x), px(to.y), it.strokePaint(colour, px(width))) }

    fun drawLineWithCap(colour: RgbaColor, lineWidth: Float, point1: Point2, point2: Point2) = paint {
        it.strokeCap = Paint.Cap.ROUND
        canvas?.drawLine(px(point1.x), px(point1.y), px(point2.x), px(point2.y), it.strokePaint(colour, px(lineWidth)))
    }

    private fun pathOf(points: Array<Point2>) = Path().apply {
        points.forEachIndexed { i, p -> if (i == 0) moveTo(px(p.x), px(p.y)) else lineTo(px(p.x), px(p.y)) }
    }

    fun fillPolygon(points: Array<Point2>, colour: RgbaColor) =
        paint { canvas?.drawPath(pathOf(points).apply { close() }, it.fillPaint(colour)) }

    fun drawPolyline(points: Array<Point2>, colour: RgbaColor) =
        paint { canvas?.drawPath(pathOf(points), it.strokePaint(colour, px(1f))) }

    /** Paths are in layout units; the canvas is scaled around the draw. */
    private fun drawScaled(path: Path, paint: Paint) {
        val canvas = canvas ?: return
        canvas.save()
        // Scaling the canvas, rather than the path, also scales stroke widths into layout units.
        // Save and restore keep the scale out of later draws.
        canvas.scale(LayoutView.scale, LayoutView.scale)
        canvas.drawPath(path, paint)
        canvas.restore()
    }

    fun fillPath(path: Path, colour: RgbaColor) = paint { drawScaled(path, it.fillPaint(colour)) }

    /**
     * The width of 1 is one layout unit, which the scaled canvas draws as LayoutView.scale pixels.
     */
    fun drawPath(path: Path, colour: RgbaColor) = paint { drawScaled(path, it.strokePaint(colour, 1f)) }

    /** A ring a tenth of the rect wide: its outer edge in edge, the band sweeping from start to end. */
    fun drawGradientRing(rect: ScaledRect, start: RgbaColor, end: RgbaColor, edge: RgbaColor) = paint {
        // For a rect 200 pixels wide, the band is 20 pixels and its centre line sits 10 pixels in,
        // so the band stays inside the rect.
        val width = rect.pixelRect.width() / 10f
        val band = bounds(rect).apply { inset(width / 2, width / 2) }
        it.shader = SweepGradient(band.centerX(), band.centerY(), start.argb, end.argb)
        // The alpha is forced to 255 so that the paint's own alpha does not fade the shader's
        // colours.
        canvas?.drawOval(band, it.strokePaint(start, width).apply { alpha = 255 })
        it.shader = null
        // The rect is inset by half a pixel so the 1-pixel edge line stays inside it.
        canvas?.drawOval(bounds(rect).apply { inset(0.5f, 0.5f) }, it.strokePaint(edge, 1f))
    }

    /** A track circle in track colour with a three-quarter arc over it sweeping from start to end. */
    fun drawGradientArc(rect: ScaledRect, start: RgbaColor, end: RgbaColor, track: RgbaColor) = paint {
        val width = rect.pixelRect.width() / 10f
        val band = bounds(rect).apply { inset(width / 2, width / 2) }
        canvas?.drawOval(band, it.strokePaint(track, width))
        // Stops at 0 and 0.75 match the 270-degree arc below, so the arc runs from start to end.
        // The gradient and the arc both begin at angle 0, on the right.
        it.shader = SweepGradient(band.centerX(), band.centerY(), intArrayOf(start.argb, end.argb), floatArrayOf(0f, 0.75f))
        canvas?.drawArc(band, 0f, 270f, false, it.strokePaint(start, width).apply { alpha = 255 })
    }

    /** cornerRadii, when given, wins over the single radius. */
    fun fillVerticalGradientRoundRect(rect: ScaledRect, top: RgbaColor, bottom: RgbaColor, cornerRadii: FloatArray?, radius: Float) = paint {
        val b = bounds(rect)
        it.shader = LinearGradient(0f, b.top, 0f, b.bottom, top.argb, bottom.argb, Shader.TileMode.CLAMP)
        // For example, cornerRadii [4] with radius 2 gives 4 at the top-left and 2 at the other
        // three corners.
        val radii = FloatArray(8) { i -> px(cornerRadii?.getOrNull(i / 2) ?: radius) }
        canvas?.drawPath(Path().apply { addRoundRect(b, radii, Path.Direction.CW) }, it.fillPaint(top).apply { alpha = 255 })
    }

    /** Fills the whole canvas with colour, fading from opacity at start to clear at end. */
    fun fillGradientBackground(colour: RgbaColor, opacity: Float, start: Point2, end: Point2) = paint {
        // The points are in layout units. Past either end the colour is clamped, so the canvas
        // beyond end stays clear.
        it.shader = LinearGradient(px(start.x), px(start.y), px(end.x), px(end.y),
            colour.withAlpha(opacity).argb, colour.withAlpha(0f).argb, Shader.TileMode.CLAMP)
        canvas?.drawPaint(it.fillPaint(colour).apply { alpha = 255 })
    }

    /** The bitmap is scaled into the rect; the tint's alpha is the bitmap's opacity. */
    fun drawTintedBitmap(bitmap: Bitmap, rect: ScaledRect, tint: RgbaColor) = paint {
        it.isFilterBitmap = true
        it.alpha = tint.alpha
        // A null source rect takes the whole bitmap, stretched to the rect's bounds.
        canvas?.drawBitmap(bitmap, null, bounds(rect), it)
    }
}
