/*
 * Turns shape descriptions into Android Canvas draw calls, and parses color and gradient text into
 * the values those calls use. Each internal draw function forwards to a private CanvasDrawer
 * extension. That extension builds a fill paint and then a stroke paint with createFillPaint and
 * createStrokePaint, draws with each on the drawer's canvas, and returns each paint to PaintPool
 * right after use. parseColor reads hex, named, display-p3 and "none" colors. parseGradient turns
 * stop children into parallel color and offset arrays, which createFillPaint later scales to the
 * shape's size. One shared cached-thread-pool executor is handed out through taskExecutor.
 */
package com.calbeza.gen6.ui

import android.graphics.Bitmap
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.Shader
import com.calbeza.gen6.util.NumberParser
import concurrent.TaskExecutor
import concurrent.ThreadPoolTaskExecutor
import java.util.Locale
import java.util.concurrent.Executors
import kotlin.math.pow

/**
 * Built once, when the file is first loaded, and shared by every caller of taskExecutor. The
 * cached pool starts threads as tasks arrive and reuses idle ones, with no upper bound on thread
 * count.
 */
private val executor = ThreadPoolTaskExecutor(Executors.newCachedThreadPool())

/**
 * Keys are all lowercase and every entry is fully opaque. parseColorValue lowercases its input
 * before the lookup, so "Navy" and "NAVY" both resolve here. Paired spellings such as gray and
 * grey hold equal values.
 */
private val namedColors = mapOf(
    "aliceblue" to RgbaColor(240, 248, 255, 1f), "antiquewhite" to RgbaColor(250, 235, 215, 1f),
    "aqua" to RgbaColor(0, 255, 255, 1f), "aquamarine" to RgbaColor(127, 255, 212, 1f),
    "azure" to RgbaColor(240, 255, 255, 1f), "beige" to RgbaColor(245, 245, 220, 1f),
    "bisque" to RgbaColor(255, 228, 196, 1f), "black" to RgbaColor(0, 0, 0, 1f),
    "blanchedalmond" to RgbaColor(255, 235, 205, 1f), "blue" to RgbaColor(0, 0, 255, 1f),
    "blueviolet" to RgbaColor(138, 43, 226, 1f), "brown" to RgbaColor(165, 42, 42, 1f),
    "burlywood" to RgbaColor(222, 184, 135, 1f), "cadetblue" to RgbaColor(95, 158, 160, 1f),
    "chartreuse" to RgbaColor(127, 255, 0, 1f), "chocolate" to RgbaColor(210, 105, 30, 1f),
    "coral" to RgbaColor(255, 127, 80, 1f), "cornflowerblue" to RgbaColor(100, 149, 237, 1f),
    "cornsilk" to RgbaColor(255, 248, 220, 1f), "crimson" to RgbaColor(220, 20, 60, 1f),
    "cyan" to RgbaColor(0, 255, 255, 1f), "darkblue" to RgbaColor(0, 0, 139, 1f),
    "darkcyan" to RgbaColor(0, 139, 139, 1f), "darkgoldenrod" to RgbaColor(184, 134, 11, 1f),
    "darkgray" to RgbaColor(169, 169, 169, 1f), "darkgreen" to RgbaColor(0, 100, 0, 1f),
    "darkgrey" to RgbaColor(169, 169, 169, 1f), "darkkhaki" to RgbaColor(189, 183, 107, 1f),
    "darkmagenta" to RgbaColor(139, 0, 139, 1f), "darkolivegreen" to RgbaColor(85, 107, 47, 1f),
    "darkorange" to RgbaColor(255, 140, 0, 1f), "darkorchid" to RgbaColor(153, 50, 204, 1f),
    "darkred" to RgbaColor(139, 0, 0, 1f), "darksalmon" to RgbaColor(233, 150, 122, 1f),
    "darkseagreen" to RgbaColor(143, 188, 143, 1f), "darkslateblue" to RgbaColor(72, 61, 139, 1f),
    "darkslategray" to RgbaColor(47, 79, 79, 1f), "darkslategrey" to RgbaColor(47, 79, 79, 1f),
    "darkturquoise" to RgbaColor(0, 206, 209, 1f), "darkviolet" to RgbaColor(148, 0, 211, 1f),
    "deeppink" to RgbaColor(255, 20, 147, 1f), "deepskyblue" to RgbaColor(0, 191, 255, 1f),
    "dimgray" to RgbaColor(105, 105, 105, 1f), "dimgrey" to RgbaColor(105, 105, 105, 1f),
    "dodgerblue" to RgbaColor(30, 144, 255, 1f), "firebrick" to RgbaColor(178, 34, 34, 1f),
    "floralwhite" to RgbaColor(255, 250, 240, 1f), "forestgreen" to RgbaColor(34, 139, 34, 1f),
    "fuchsia" to RgbaColor(255, 0, 255, 1f), "gainsboro" to RgbaColor(220, 220, 220, 1f),
    "ghostwhite" to RgbaColor(248, 248, 255, 1f), "gold" to RgbaColor(255, 215, 0, 1f),
    "goldenrod" to RgbaColor(218, 165, 32, 1f), "gray" to RgbaColor(128, 128, 128, 1f),
    "grey" to RgbaColor(128, 128, 128, 1f), "green" to RgbaColor(0, 128, 0, 1f),
    "greenyellow" to RgbaColor(173, 255, 47, 1f), "honeydew" to RgbaColor(240, 255, 240, 1f),
    "hotpink" to RgbaColor(255, 105, 180, 1f), "indianred" to RgbaColor(205, 92, 92, 1f),
    "indigo" to RgbaColor(75, 0, 130, 1f), "ivory" to RgbaColor(255, 255, 240, 1f),
    "khaki" to RgbaColor(240, 230, 140, 1f), "lavender" to RgbaColor(230, 230, 250, 1f),
    "lavenderblush" to RgbaColor(255, 240, 245, 1f), "lawngreen" to RgbaColor(124, 252, 0, 1f),
    "lemonchiffon" to RgbaColor(255, 250, 205, 1f), "lightblue" to RgbaColor(173, 216, 230, 1f),
    "lightcoral" to RgbaColor(240, 128, 128, 1f), "lightcyan" to RgbaColor(224, 255, 255, 1f),
    "lightgoldenrodyellow" to RgbaColor(250, 250, 210, 1f), "lightgray" to RgbaColor(211, 211, 211, 1f),
    "lightgreen" to RgbaColor(144, 238, 144, 1f), "lightgrey" to RgbaColor(211, 211, 211, 1f),
    "lightpink" to RgbaColor(255, 182, 193, 1f), "lightsalmon" to RgbaColor(255, 160, 122, 1f),
    "lightseagreen" to RgbaColor(32, 178, 170, 1f), "lightskyblue" to RgbaColor(135, 206, 250, 1f),
    "lightslategray" to RgbaColor(119, 136, 153, 1f), "lightslategrey" to RgbaColor(119, 136, 153, 1f),
    "lightsteelblue" to RgbaColor(176, 196, 222, 1f), "lightyellow" to RgbaColor(255, 255, 224, 1f),
    "lime" to RgbaColor(0, 255, 0, 1f), "limegreen" to RgbaColor(50, 205, 50, 1f),
    "linen" to RgbaColor(250, 240, 230, 1f), "magenta" to RgbaColor(255, 0, 255, 1f),
    "maroon" to RgbaColor(128, 0, 0, 1f), "mediumaquamarine" to RgbaColor(102, 205, 170, 1f),
    "mediumblue" to RgbaColor(0, 0, 205, 1f), "mediumorchid" to RgbaColor(186, 85, 211, 1f),
    "mediumpurple" to RgbaColor(147, 112, 219, 1f), "mediumseagreen" to RgbaColor(60, 179, 113, 1f),
    "mediumslateblue" to RgbaColor(123, 104, 238, 1f), "mediumspringgreen" to RgbaColor(0, 250, 154, 1f),
    "mediumturquoise" to RgbaColor(72, 209, 204, 1f), "mediumvioletred" to RgbaColor(199, 21, 133, 1f),
    "midnightblue" to RgbaColor(25, 25, 112, 1f), "mintcream" to RgbaColor(245, 255, 250, 1f),
    "mistyrose" to RgbaColor(255, 228, 225, 1f), "moccasin" to RgbaColor(255, 228, 181, 1f),
    "navajowhite" to RgbaColor(255, 222, 173, 1f), "navy" to RgbaColor(0, 0, 128, 1f),
    "oldlace" to RgbaColor(253, 245, 230, 1f), "olive" to RgbaColor(128, 128, 0, 1f),
    "olivedrab" to RgbaColor(107, 142, 35, 1f), "orange" to RgbaColor(255, 165, 0, 1f),
    "orangered" to RgbaColor(255, 69, 0, 1f), "orchid" to RgbaColor(218, 112, 214, 1f),
    "palegoldenrod" to RgbaColor(238, 232, 170, 1f), "palegreen" to RgbaColor(152, 251, 152, 1f),
    "paleturquoise" to RgbaColor(175, 238, 238, 1f), "palevioletred" to RgbaColor(219, 112, 147, 1f),
    "papayawhip" to RgbaColor(255, 239, 213, 1f), "peachpuff" to RgbaColor(255, 218, 185, 1f),
    "peru" to RgbaColor(205, 133, 63, 1f), "pink" to RgbaColor(255, 192, 203, 1f),
    "plum" to RgbaColor(221, 160, 221, 1f), "powderblue" to RgbaColor(176, 224, 230, 1f),
    "purple" to RgbaColor(128, 0, 128, 1f), "red" to RgbaColor(255, 0, 0, 1f),
    "rosybrown" to RgbaColor(188, 143, 143, 1f), "royalblue" to RgbaColor(65, 105, 225, 1f),
    "saddlebrown" to RgbaColor(139, 69, 19, 1f), "salmon" to RgbaColor(250, 128, 114, 1f),
    "sandybrown" to RgbaColor(244, 164, 96, 1f), "seagreen" to RgbaColor(46, 139, 87, 1f),
    "seashell" to RgbaColor(255, 245, 238, 1f), "sienna" to RgbaColor(160, 82, 45, 1f),
    "silver" to RgbaColor(192, 192, 192, 1f), "skyblue" to RgbaColor(135, 206, 235, 1f),
    "slateblue" to RgbaColor(106, 90, 205, 1f), "slategray" to RgbaColor(112, 128, 144, 1f),
    "slategrey" to RgbaColor(112, 128, 144, 1f), "snow" to RgbaColor(255, 250, 250, 1f),
    "springgreen" to RgbaColor(0, 255, 127, 1f), "steelblue" to RgbaColor(70, 130, 180, 1f),
    "tan" to RgbaColor(210, 180, 140, 1f), "teal" to RgbaColor(0, 128, 128, 1f),
    "thistle" to RgbaColor(216, 191, 216, 1f), "tomato" to RgbaColor(255, 99, 71, 1f),
    "turquoise" to RgbaColor(64, 224, 208, 1f), "violet" to RgbaColor(238, 130, 238, 1f),
    "wheat" to RgbaColor(245, 222, 179, 1f), "white" to RgbaColor(255, 255, 255, 1f),
    "whitesmoke" to RgbaColor(245, 245, 245, 1f), "yellow" to RgbaColor(255, 255, 0, 1f),
    "yellowgreen" to RgbaColor(154, 205, 50, 1f)
)

/**
 * Returns the same executor on every call, so tasks from all callers share one pool.
 */
fun taskExecutor(): TaskExecutor = executor

/**
 * Each of these internal entry points forwards its arguments unchanged to a private CanvasDrawer
 * extension below.
 */
internal fun drawRect(drawer: CanvasDrawer, x: Float, y: Float, width: Float, height: Float, svgContext: PaintSpec) =
    drawer.drawRectShape(x, y, width, height, svgContext)

internal fun drawRoundRect(drawer: CanvasDrawer, x: Float, y: Float, width: Float, height: Float,
                  rx: Float, ry: Float, svgContext: PaintSpec) =
    drawer.drawRoundRectShape(x, y, width, height, rx, ry, svgContext)

internal fun drawLine(drawer: CanvasDrawer, from: Point2, to: Point2, svgContext: PaintSpec) =
    drawer.drawStrokedLine(from, to, svgContext)

internal fun drawPath(drawer: CanvasDrawer, path: PathData, svgContext: PaintSpec) =
    drawer.drawShapePath(path, svgContext)

internal fun drawImage(drawer: CanvasDrawer, image: Bitmap, x: Float, y: Float,
              width: Float, height: Float, svgContext: PaintSpec) =
    drawer.drawScaledBitmap(image, x, y, width, height, svgContext)

internal fun drawEllipse(drawer: CanvasDrawer, cx: Float, cy: Float, rx: Float, ry: Float,
                svgContext: PaintSpec) =
    drawer.drawFillAndStrokeOval(cx, cy, rx, ry, svgContext)

/**
 * Fill is drawn before stroke, so the outline lands on top. The rectangle size goes to
 * createFillPaint, so a gradient spans exactly this box. A paint is null, and its pass is skipped,
 * when the style rules it out. A null canvas draws nothing, but the paint is still recycled.
 */
private fun CanvasDrawer.drawRectShape(x: Float, y: Float, width: Float, height: Float,
                                         svgContext: PaintSpec) {
    createFillPaint(svgContext, width, height)?.also { paint ->
        canvas?.drawRect(x, y, x + width, y + height, paint)
        PaintPool.recycle(paint)
    }
    createStrokePaint(svgContext)?.also { paint ->
        canvas?.drawRect(x, y, x + width, y + height, paint)
        PaintPool.recycle(paint)
    }
}

/**
 * Uses the same fill-then-stroke order as drawRectShape, with rx and ry as the corner radii for
 * both passes.
 */
private fun CanvasDrawer.drawRoundRectShape(x: Float, y: Float, width: Float, height: Float,
                                              rx: Float, ry: Float, svgContext: PaintSpec) {
    createFillPaint(svgContext, width, height)?.also { paint ->
        canvas?.drawRoundRect(x, y, x + width, y + height, rx, ry, paint)
        PaintPool.recycle(paint)
    }
    createStrokePaint(svgContext)?.also { paint ->
        canvas?.drawRoundRect(x, y, x + width, y + height, rx, ry, paint)
        PaintPool.recycle(paint)
    }
}

/**
 * Draws only a stroke, so fill settings in svgContext are ignored. Anti-aliasing is forced on for
 * this paint before drawing.
 */
private fun CanvasDrawer.drawStrokedLine(from: Point2, to: Point2, svgContext: PaintSpec) {
    createStrokePaint(svgContext)?.also { paint ->
        paint.isAntiAlias = true
        canvas?.drawLine(from.x, from.y, to.x, to.y, paint)
        PaintPool.recycle(paint)
    }
}

private fun CanvasDrawer.drawShapePath(path: PathData, svgContext: PaintSpec) {
    // Bounds are only needed to scale a gradient fill
    val bounds = if (svgContext.fill?.gradient != null) {
        // Fills a new ScaledRect with the path's bounds. Only its width and height are passed on,
        // as the gradient scale.
        ScaledRect().apply { path.computeBounds(this, true) }
    } else {
        null
    }

    // Without a gradient, the 0 by 0 size has no effect, because createFillPaint uses w and h only
    // for shader coordinates. Setting fillType changes the caller's path, using WINDING when the
    // fill gives none, and the setting stays on the path afterwards.
    createFillPaint(svgContext, bounds?.width() ?: 0f, bounds?.height() ?: 0f)?.also { paint ->
        path.fillType = svgContext.fill?.fillType ?: Path.FillType.WINDING
        canvas?.drawPath(path, paint)
        PaintPool.recycle(paint)
    }

    createStrokePaint(svgContext)?.also { paint ->
        canvas?.drawPath(path, paint)
        PaintPool.recycle(paint)
    }
}

private fun CanvasDrawer.drawScaledBitmap(image: Bitmap, x: Float, y: Float,
                                              width: Float, height: Float, svgContext: PaintSpec) {
    // The bitmap ignores style and stroke. Opacity comes from the fill alone, not from
    // context.opacity, and is scaled to 0..255 and truncated, so 0.5 gives 127.
    val paint = PaintPool.obtain().also { p ->
        p.alpha = ((svgContext.fill?.opacity ?: 1f) * 255).toInt()
    }
    // Float edges are truncated to ints: x = 10.7 and width = 5.6 give left 10 and right 16 (from
    // 16.3). A null source rect makes the whole bitmap scale into this box.
    val destRect = Rect(x.toInt(), y.toInt(), (x + width).toInt(), (y + height).toInt())
    canvas?.drawBitmap(image, null, destRect, paint)
    PaintPool.recycle(paint)
}

/**
 * cx, cy, rx and ry become the bounding box from (cx - rx, cy - ry) to (cx + rx, cy + ry). Passing
 * the diameters sizes a gradient to that box, so rx = 30 gives a gradient span 60 wide.
 */
private fun CanvasDrawer.drawFillAndStrokeOval(cx: Float, cy: Float, rx: Float, ry: Float,
                                                 svgContext: PaintSpec) {
    createFillPaint(svgContext, rx * 2, ry * 2)?.also { paint ->
        canvas?.drawOval(cx - rx, cy - ry, cx + rx, cy + ry, paint)
        PaintPool.recycle(paint)
    }

    createStrokePaint(svgContext)?.also { paint ->
        canvas?.drawOval(cx - rx, cy - ry, cx + rx, cy + ry, paint)
        PaintPool.recycle(paint)
    }
}

/**
 * Returns null only for a pure STROKE style. Otherwise a pooled paint is returned even when the
 * fill has neither color nor gradient, and the caller must recycle it. A color equal to
 * defaultColor, which parseColorValue returns for "none", is applied as it is. Any other color's
 * alpha is set to element opacity times fill opacity, so 0.5 and 0.8 give withAlpha(0.4).
 */
private fun createFillPaint(context: PaintSpec, w: Float, h: Float): Paint? {
    if (context.style == Paint.Style.STROKE) return null

    return PaintPool.obtain().also { paint ->
        context.fill?.color?.let { color ->
            if (color == defaultColor) {
                paint.fillPaint(color)
            } else {
                paint.fillPaint(color.withAlpha(context.opacity * (context.fill?.opacity ?: 1f)))
            }
        }

        // Gradient coordinates are fractions of the shape size, and a missing one counts as 1, the
        // far edge. With x1 = 0, x2 = 1 and w = 200, the gradient runs from x 0 to x 200. CLAMP
        // extends the end colors beyond the outer stops.
        context.fill?.gradient?.let { gradient ->
            paint.shader = LinearGradient(
                (gradient.x1 ?: 1f) * w,
                (gradient.y1 ?: 1f) * h,
                (gradient.x2 ?: 1f) * w,
                (gradient.y2 ?: 1f) * h,
                gradient.colors,
                gradient.stops,
                Shader.TileMode.CLAMP
            )
        }
    }
}

/**
 * Mirrors createFillPaint: returns null only for a pure FILL style. Width defaults to 1, but it is
 * applied only inside the color branch, so with no stroke color neither color nor width is set.
 * Cap and join are copied only when present.
 */
private fun createStrokePaint(context: PaintSpec): Paint? {
    if (context.style == Paint.Style.FILL) return null

    return PaintPool.obtain().also { paint ->
        val width = context.stroke?.width ?: 1f
        context.stroke?.color?.let { color ->
            if (color == defaultColor) {
                paint.strokePaint(color, width)
            } else {
                paint.strokePaint(color.withAlpha(context.opacity * (context.stroke?.opacity ?: 1f)), width)
            }
        }

        context.stroke?.lineCap?.let { paint.strokeCap = it }
        context.stroke?.lineJoin?.let { paint.strokeJoin = it }
    }
}

fun parseColor(s: String): RgbaColor? = parseColorValue(s)

internal fun parseGradient(d: SvgElement): LinearGradient2 = buildGradient(d)

/**
 * Returns null for an empty string. "none" is matched case-insensitively and mapped to
 * defaultColor, while the display-p3 prefix is matched case-sensitively on the raw string.
 */
private fun parseColorValue(color: String): RgbaColor? {
    if (color == "") return null
    val lower = color.lowercase(Locale.ROOT)

    if (lower == "none") {
        return defaultColor
    }

    if (color.startsWith("color(display-p3")) {
        return parseDisplayP3(color)
    }

    // Any text with "#" or "url" takes the hex route. Every "#" is removed, a 3-digit form doubles
    // each digit ("#f0a" becomes "ff00aa"), and the rest is parsed base 16 into RgbaColor's Int
    // constructor. Text that isn't hex, such as a url reference, yields null. So does an 8-digit
    // value above 7fffffff, which overflows Int.
    return if (color.contains("#") || color.contains("url")) {
        val hex = color.replace("#", "").let { h ->
            if (h.length == 3) "${h[0]}${h[0]}${h[1]}${h[1]}${h[2]}${h[2]}"
            else h
        }
        hex.toIntOrNull(16)?.let(::RgbaColor)
    } else {
        // Anything else is a name lookup, so unknown names and functional forms like rgb(...) give
        // null.
        namedColors[color.lowercase(Locale.ROOT)]
    }
}

private fun parseDisplayP3(colorString: String): RgbaColor? {
    return try {
        // Takes the text between the prefix and the first ")" and splits it on runs of whitespace.
        // For example, "color(display-p3 1 0 0 / 0.5)" yields ["1", "0", "0", "/", "0.5"].
        val content = colorString.substringAfter("color(display-p3").substringBefore(")").trim()
        val parts = content.split("\\s+".toRegex()).filter { it.isNotEmpty() }

        if (parts.size < 3) return null

        val r = parts[0].toFloatOrNull() ?: return null
        val g = parts[1].toFloatOrNull() ?: return null
        val b = parts[2].toFloatOrNull() ?: return null
        // Alpha is read only when the slash stands alone as the fourth token and a fifth token
        // follows. "/0.5" written without spaces leaves alpha at 1, as does an unparseable fifth
        // token.
        val alpha = if (parts.size > 4 && parts[3] == "/") {
            parts[4].toFloatOrNull() ?: 1f
        } else {
            1f
        }

        // Channels are scaled to 0..255, truncated, and then packed as 0xRRGGBB. display-p3 1 0 0
        // converts to 1, 0, 0 and so packs to 0xFF0000.
        val srgb = displayP3ToSrgb(r, g, b)
        val red = (srgb[0] * 255).toInt().coerceAtMost(255)
        val green = (srgb[1] * 255).toInt().coerceAtMost(255)
        val blue = (srgb[2] * 255).toInt().coerceAtMost(255)
        val rgb = (red shl 16) or (green shl 8) or blue

        RgbaColor(rgb, alpha)
    } catch (e: Exception) {
        null
    }
}

// Approximate Display P3 to sRGB conversion: gamma 2.2 decode, linear matrix, gamma 2.2 encode
private fun displayP3ToSrgb(r: Float, g: Float, b: Float): FloatArray {
    // Each channel is first raised to 2.2 to get linear light, so 0.5 becomes about 0.218.
    val rLinear = r.toDouble().pow(2.2).toFloat()
    val gLinear = g.toDouble().pow(2.2).toFloat()
    val bLinear = b.toDouble().pow(2.2).toFloat()

    // Each row of the matrix mixes the linear channels into one sRGB channel. A saturated P3 color
    // can land outside 0..1: input 0 1 0 gives red -0.2247 and green 1.0419.
    val rs = 1.2249f * rLinear - 0.2247f * gLinear + 0.0f * bLinear
    val gs = -0.0420f * rLinear + 1.0419f * gLinear + 0.0f * bLinear
    val bs = -0.0197f * rLinear - 0.0786f * gLinear + 1.0979f * bLinear

    // Clamping before re-encoding keeps pow away from negative bases, which would give NaN. It
    // also caps out-of-gamut values at full intensity.
    val rClamped = rs.coerceIn(0f, 1f)
    val gClamped = gs.coerceIn(0f, 1f)
    val bClamped = bs.coerceIn(0f, 1f)

    val gamma = 1.0 / 2.2
    return floatArrayOf(
        rClamped.toDouble().pow(gamma).toFloat(),
        gClamped.toDouble().pow(gamma).toFloat(),
        bClamped.toDouble().pow(gamma).toFloat()
    )
}

/**
 * Walks the element's children as gradient stops and collects colors and offsets in two lists. The
 * lists stay the same length because each stop is added to both or to neither, so a missing or
 * unparseable stop-color drops the whole stop. stop-opacity defaults to 1 and becomes the color's
 * alpha.
 */
private fun buildGradient(def: SvgElement): LinearGradient2 {
    val colorList = mutableListOf<Int>()
    val offsetList = mutableListOf<Float>()

    def.children.forEach { child ->
        val stopColor = child.attributes["stop-color"]
        val stopOpacity = child.attributes["stop-opacity"]?.toFloatOrNull() ?: 1f
        val offset = child.attributes["offset"] ?: "0.0"

        // Only percentage offsets are honoured; anything else becomes 0
        val pct = if (offset.contains("%")) parseLength(offset) / 100f else 0f

        stopColor?.let {
            parseColor(it)?.let { rgbaColor ->
                colorList.add(rgbaColor.withAlpha(stopOpacity).argb)
                offsetList.add(pct)
            }
        }
    }

    // Each coordinate is parseLength's number divided by 100, so "25%" gives 0.25 and a missing
    // attribute gives 0. A bare number such as "0.5" is divided too, giving 0.005. createFillPaint
    // scales these fractions by the shape size.
    val x1 = (parseLength(def.attributes["x1"] ?: "0.0") / 100f)
    val x2 = (parseLength(def.attributes["x2"] ?: "0.0") / 100f)
    val y1 = (parseLength(def.attributes["y1"] ?: "0.0") / 100f)
    val y2 = (parseLength(def.attributes["y2"] ?: "0.0") / 100f)

    // createFillPaint passes these arrays straight to Android's LinearGradient. It needs at least
    // two colors and, when offsets are given, as many offsets as colors.
    return LinearGradient2(colorList.toIntArray(), offsetList.toFloatArray(), x1, x2, y1, y2)
}

/**
 * Returns the raw number, not a fraction: "40%" gives 40 and an unparseable percentage gives 0.
 * Text without "%" goes to NumberParser, with 0 when that returns null.
 */
private fun parseLength(percentage: String): Float {
    return if (percentage.endsWith("%")) {
        val number = percentage.removeSuffix("%").toFloatOrNull() ?: 0f
        number
    } else {
        NumberParser.parseOrNull(percentage) ?: 0f
    }
}
