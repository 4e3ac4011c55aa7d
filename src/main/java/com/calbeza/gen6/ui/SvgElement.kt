/*
 * Builds one node of a parsed SVG tree. The constructor maps the tag name to an SvgElementType,
 * turns path-like geometry attributes into a PathData, and turns the transform attribute into
 * Android Matrix objects. Path data goes through two passes in parsePathData: a character scanner
 * groups numbers under command letters, then a walk tracks the subpath start, the current point
 * and a reflected control point to emit moveTo, lineTo, cubicTo, arcTo and closePath calls.
 * Transforms become one matrix per function, kept in written order and not combined, and the
 * parent is held weakly.
 */
package com.calbeza.gen6.ui

import android.graphics.Matrix
import com.calbeza.gen6.util.NumberParser
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref
import kotlin.math.pow
import kotlin.math.tan

internal class SvgElement(name: String, val attributes: Map<String, String>, val id: String, parent: SvgElement?, val context: PaintSpec) {
    /**
     * Held through a WeakReference so a child does not by itself keep its parent reachable; it is
     * null for an element created with no parent.
     */
    var parentRef: WeakReference<SvgElement>? = null
    /**
     * Starts empty; nothing in this class adds to it.
     */
    var children = arrayListOf<SvgElement>()
    var type: SvgElementType
    /**
     * Must stay declared above the init block, because Kotlin runs property initializers and init
     * blocks in textual order, and the null initializer would otherwise overwrite what
     * parsePathData assigns during init. It is non-null only for path, polyline and polygon
     * elements that carry their d or points attribute.
     */
    var path: PathData? = null
    /**
     * Null when there is no transform attribute; otherwise one matrix per recognised function, in
     * the order written, and possibly empty.
     */
    var transforms: Array<Matrix>? = null

    init {
        parentRef = if (parent != null) {
            WeakReference<SvgElement>(parent)
        } else {
            null
        }

        // Tag matching ignores case. Polyline points become path data by prefixing M, so the first
        // pair is a moveTo and the rest become implicit lines; polygon also appends Z to close
        // back to the first point, e.g. "0,0 10,0 10,10" gives M0,0 L10,0 L10,10 Z.
        type = when(name.lowercase()) {
            "svg" -> SvgElementType.SVG
            "path" -> { attributes["d"]?.let { parsePathData(it) }; SvgElementType.Path }
            "line" -> SvgElementType.Line
            "rect" -> SvgElementType.Rect
            "polyline" -> { attributes["points"]?.let { parsePathData("M$it") }; SvgElementType.Polyline }
            "image" -> SvgElementType.Image
            "polygon" -> { attributes["points"]?.let { parsePathData("M${it}Z") }; SvgElementType.Polygon }
            "use" -> SvgElementType.Use
            "circle" -> SvgElementType.Circle
            "ellipse" -> SvgElementType.Ellipse
            "defs" -> SvgElementType.Defs
            "mask" -> SvgElementType.Mask
            else -> SvgElementType.Unknown
        }

        // Parsed regardless of type, so any element, including an Unknown one, can carry
        // transforms.
        attributes["transform"]?.let {
            parseTransform(it)
        }
    }

    /**
     * Splits the attribute into function calls and turns each recognised one into its own Matrix;
     * unrecognised names and pieces without an opening parenthesis are skipped, and the result
     * replaces transforms even when empty.
     */
    fun parseTransform(transformData: String) {
        var translate: Matrix
        var matrix: Matrix
        var scale: Matrix
        var rotate: Matrix
        var skewX: Matrix
        var skewY: Matrix

        // Collapsing ", " first keeps comma-space argument lists together, and splitting on ") "
        // strips the closing parenthesis from every call but the last, which is why each branch
        // removes any remaining ")". Example: "translate(10, 20) scale(2)" gives "translate(10,20"
        // and "scale(2)".
        val transformStrings = transformData.replace(", ", ",").split(") ")
        val matrixArray = ArrayList<Matrix>()
        transformStrings.forEach { str ->
            val transform = str.split("(")
            if (transform.size < 2) return@forEach
            // Function names are compared case-sensitively.
            when (transform[0]) {
                "matrix" -> {
                    val stringList = transform[1].replace(")", "").split(" ", ",")
                    // All six values are required or the call is ignored; a value that does not
                    // parse becomes 0.
                    if (stringList.size == 6) {
                        val a = NumberParser.parseOrNull(stringList[0]) ?: 0f
                        val b = NumberParser.parseOrNull(stringList[1]) ?: 0f
                        val c = NumberParser.parseOrNull(stringList[2]) ?: 0f
                        val d = NumberParser.parseOrNull(stringList[3]) ?: 0f
                        val tx = NumberParser.parseOrNull(stringList[4]) ?: 0f
                        val ty = NumberParser.parseOrNull(stringList[5]) ?: 0f
                        matrix = Matrix()
                        // Android's setValues takes the 3x3 matrix row by row, so SVG
                        // matrix(a,b,c,d,e,f) lays out as rows [a c e], [b d f], [0 0 1].
                        val matrixValues = floatArrayOf(a, c, tx, b, d, ty, 0f, 0f, 1f)
                        matrix.setValues(matrixValues)
                        matrixArray.add(matrix)
                    }
                }
                "translate" -> {
                    // The closing parenthesis is removed only from whichever value ends the list;
                    // with one value ty defaults to 0, so translate(5) moves by (5, 0).
                    val stringList = transform[1].split(" ", ",")
                    var tx = stringList[0]
                    val ty = if (stringList.size > 1) {
                        stringList[1].replace(")", "").replace(" ", "")
                    } else {
                        tx = tx.replace(")", "")
                        "0"
                    }
                    val tX = NumberParser.parseOrNull(tx)
                    val tY = NumberParser.parseOrNull(ty)
                    // If either value does not parse, no matrix is added.
                    if (tX != null && tY != null) {
                        translate = Matrix()
                        translate.setTranslate(tX, tY)
                        matrixArray.add(translate)
                    }
                }
                "scale" -> {
                    val stringList = transform[1].split(" ", ",")
                    var sX = stringList[0]
                    // With one value the same factor is used on both axes, so scale(2) gives (2,
                    // 2).
                    val sY = if (stringList.size > 1) {
                        stringList[1].replace(")", "").replace(" ", "")
                    } else {
                        sX = sX.replace(")", "")
                        sX
                    }
                    val scaleX = NumberParser.parseOrNull(sX)
                    val scaleY = NumberParser.parseOrNull(sY)
                    if (scaleX != null && scaleY != null) {
                        scale = Matrix()
                        scale.setScale(scaleX, scaleY)
                        matrixArray.add(scale)
                    }
                }
                "rotate" -> {
                    // The angle is in degrees, as Matrix.setRotate expects. The pivot is used only
                    // when exactly three values are given, so rotate(90 5 5) turns around (5, 5)
                    // while rotate(90 5) turns around the origin.
                    val stringList = transform[1].replace(")", "").split(" ", ",")
                    val angle = NumberParser.parseOrNull(stringList[0])
                    val rX = if (stringList.size == 3) {
                        NumberParser.parseOrNull(stringList[1]) ?: 0f
                    } else {0f}
                    val rY = if (stringList.size == 3) {
                        NumberParser.parseOrNull(stringList[2]) ?: 0f
                    } else {0f}
                    if (angle != null) {
                        rotate = Matrix()
                        rotate.setRotate(angle, rX, rY)
                        matrixArray.add(rotate)
                    }
                }
                "skewX" -> {
                    val skew = transform[1].replace(")", "")
                    val skewXValue = NumberParser.parseOrNull(skew)
                    if (skewXValue != null) {
                        skewX = Matrix()
                        // SVG skew angles are degrees while setSkew takes a shear factor, so the
                        // angle is converted to its tangent: skewX(45) gives a factor of about 1.
                        skewX.setSkew(tan(Math.toRadians(skewXValue.toDouble())).toFloat(), 0f)
                        matrixArray.add(skewX)
                    }
                }
                "skewY" -> {
                    val skew = transform[1].replace(")", "")
                    val skewYValue = NumberParser.parseOrNull(skew)
                    if (skewYValue != null) {
                        skewY = Matrix()
                        skewY.setSkew(0f, tan(Math.toRadians(skewYValue.toDouble())).toFloat())
                        matrixArray.add(skewY)
                    }
                }
            }
        }

        // Each matrix is stored separately in written order; nothing here multiplies them
        // together.
        transforms = matrixArray.toTypedArray()
    }

    /**
     * Parses SVG path data with the commands M, L, H, V, C, S, A, Z and their relative forms.
     */
    private fun parsePathData(target: String) {
        // First pass: each command letter opens an entry, and numbers read after it are appended
        // to that entry's list.
        val commands        = arrayListOf<Pair<PathCommand, ArrayList<Float>>>()
        // The scanner state lives in Ref cells shared with the local finishNumber function: number
        // is the value so far, scale the place value of the last fractional digit, and the flags
        // mark whether a number, its fraction or its exponent is being read.
        val number          = Ref.FloatRef(); number.element = 0f
        val scale           = Ref.FloatRef(); scale.element = 1f
        val sign            = Ref.IntRef(); sign.element = 1
        val exponent        = Ref.IntRef(); exponent.element = 1
        val exponentSign    = Ref.IntRef(); exponentSign.element = 1
        val inNumber        = Ref.BooleanRef(); inNumber.element = false
        val inAfterDecimal  = Ref.BooleanRef(); inAfterDecimal.element = false
        val inExponent      = Ref.BooleanRef(); inExponent.element = false

        // Appends the number read so far to the last command and resets the number state
        fun finishNumber() {
            // The exponent is applied only if an e was seen, e.g. "15e-1" gives 15 * 10^-1 = 1.5.
            number.element *= sign.element
            if (inExponent.element) {
                exponent.element *= exponentSign.element
                number.element *= 10f.pow(exponent.element)
            }
            // Numbers that appear before the first command letter are dropped.
            if (commands.isNotEmpty()) {
                commands[commands.size-1].second.add(number.element)
            }
            // inAfterDecimal is not reset here; the minus, separator and letter branches clear it
            // themselves, while the '.' branch relies on it staying set.
            number.element = 0f
            scale.element = 1f
            sign.element = 1
            exponentSign.element = 1
            exponent.element = 0
            inExponent.element = false
        }

        // Any character that matches no branch below is skipped without ending the current number.
        for (i in target.indices) {
            val char = target[i]
            when(char) {
                in '0'..'9' -> {
                    if (inExponent.element) { exponent.element = (exponent.element * 10) + (char - '0') }
                    else if (inAfterDecimal.element) {
                        // Each fractional digit is worth a tenth of the one before: for "2.75" the
                        // scale goes 0.1 then 0.01, giving 2 + 0.7 + 0.05.
                        scale.element *= 0.1f
                        number.element += (scale.element * (char - '0').toFloat())
                    } else {
                        number.element = (number.element*10) + (char-'0').toFloat()
                    }
                    inNumber.element = true
                }
                '-' -> {
                    // A minus that starts a number sets the sign of the mantissa, or of the
                    // exponent directly after an e; a minus inside a number ends it and starts a
                    // negative one, so "10-5" yields 10 and -5.
                    if (!inNumber.element) {
                        if (inExponent.element) exponentSign.element = -1
                        else sign.element = -1
                        inNumber.element = true
                    } else {
                        finishNumber()
                        sign.element = -1
                        inAfterDecimal.element = false
                    }
                }
                '.' -> {
                    // A point after a whole part switches to the fraction, while a second point
                    // ends the number and starts a new fraction at once, so "0.5.25" yields 0.5
                    // and 0.25.
                    if (!inNumber.element && !inAfterDecimal.element) {
                        inNumber.element = true
                        inAfterDecimal.element = true
                    } else {
                        if (!inAfterDecimal.element) {
                            inAfterDecimal.element = true
                        } else {
                            finishNumber()
                        }
                    }
                }
                ',', ' ' -> {
                    // Only comma and space separate numbers; repeated separators add nothing
                    // because a number is flushed only while one is being read.
                    if (inNumber.element) {
                        finishNumber()
                    }
                    inNumber.element = false
                    inAfterDecimal.element = false
                }
                'e' -> {
                    // Only a lowercase e is read as an exponent marker. Marking the fraction as
                    // started makes a later '.' end the number, so "1e2.5" yields 100 and 0.5.
                    exponent.element = 0
                    inExponent.element = true
                    inNumber.element = false
                    inAfterDecimal.element = true
                }
                in 'a'..'z', in 'A'..'Z' -> {
                    // A letter always opens a new command entry after flushing any pending number,
                    // so "M10 20L30 40" gives M with [10, 20] and L with [30, 40].
                    if (!inNumber.element) {
                        inExponent.element = false
                        commands.add(Pair(PathCommand.fromChar(char), arrayListOf()))
                    } else {
                        finishNumber()
                        inExponent.element = false
                        commands.add(Pair(PathCommand.fromChar(char), arrayListOf()))
                    }
                    inNumber.element = false
                    inAfterDecimal.element = false
                }
            }
        }

        // Flushes a number that runs to the end of the string, such as the last coordinate of
        // polyline points.
        if (inNumber.element) {
            finishNumber()
        }

        val data = PathData()

        // Initial point
        val s = Point2(0f, 0f)
        // s is the subpath start used by Z, c the current point that relative coordinates add to,
        // and q the first control point a smooth cubic would use; all start at the origin, so a
        // leading relative move acts as absolute.
        val c = Point2(0f, 0f)
        val q = Point2(0f, 0f)

        for ((command, numbers) in commands) {
            var cmd = command
            var offset = 1
            when (cmd) {
                PathCommand.Z -> {
                    // Z returns the current point to the subpath start, so a relative command
                    // after it is measured from there; any numbers listed under Z are ignored.
                    data.closePath(s)
                    c.x = s.x
                    c.y = s.y
                    q.x = s.x
                    q.y = s.y
                }
                else -> {
                    // offset is the count of numbers one segment takes; any command not listed
                    // here is skipped along with its numbers.
                    offset = when (cmd) {
                        PathCommand.H, PathCommand.h, PathCommand.V, PathCommand.v -> 1
                        PathCommand.M, PathCommand.RelativeMoveTo,
                        PathCommand.L, PathCommand.l -> 2
                        PathCommand.S, PathCommand.RelativeSmoothCubicTo -> 4
                        PathCommand.C, PathCommand.RelativeCubicTo -> 6
                        PathCommand.A, PathCommand.RelativeArcTo -> 7
                        else -> continue
                    }
                    // Steps through whole groups only: with 5 numbers and offset 2, i takes 0 and
                    // 2 and the fifth number is ignored, while fewer numbers than one group give
                    // an empty range.
                    for (i in 0..numbers.size-offset step offset) {
                        when (cmd) {
                            PathCommand.H -> {
                                val x = numbers[i]
                                val y = c.y
                                data.lineTo(x, y)
                                c.x = x
                                c.y = y
                                q.x = x
                                q.y = y
                            }
                            PathCommand.h -> {
                                val x = c.x + numbers[i]
                                val y = c.y
                                data.lineTo(x, y)
                                c.x = x
                                c.y = y
                                q.x = x
                                q.y = y
                            }
                            PathCommand.V -> {
                                val x = c.x
                                val y = numbers[i]
                                data.lineTo(x, y)
                                c.x = x
                                c.y = y
                                q.x = x
                                q.y = y
                            }
                            PathCommand.v -> {
                                val x = c.x
                                val y = c.y + numbers[i]
                                data.lineTo(x, y)
                                c.x = x
                                c.y = y
                                q.x = x
                                q.y = y
                            }
                            PathCommand.M -> {
                                val x = numbers[i]
                                val y = numbers[i+1]
                                s.x = x
                                s.y = y
                                c.x = x
                                c.y = y
                                q.x = x
                                q.y = y
                                data.moveTo(x, y)
                                // Further pairs after a moveTo are implicit lines, so the command
                                // switches to L for the rest of this group loop; the offset of 2
                                // already matches L.
                                cmd = PathCommand.L
                            }
                            PathCommand.RelativeMoveTo -> {
                                val x = c.x + numbers[i]
                                val y = c.y + numbers[i+1]
                                s.x = x
                                s.y = y
                                c.x = x
                                c.y = y
                                q.x = x
                                q.y = y
                                data.moveTo(x, y)
                                // Further pairs after a relative move become relative lines.
                                cmd = PathCommand.l
                            }
                            PathCommand.L -> {
                                val x = numbers[i]
                                val y = numbers[i+1]
                                data.lineTo(x, y)
                                c.x = x
                                c.y = y
                                q.x = x
                                q.y = y
                            }
                            PathCommand.l -> {
                                val x = c.x + numbers[i]
                                val y = c.y + numbers[i+1]
                                data.lineTo(x, y)
                                c.x = x
                                c.y = y
                                q.x = x
                                q.y = y
                            }
                            PathCommand.S -> {
                                // The first control point is q: the reflection of the previous
                                // cubic's second control point, or the current point when the
                                // previous segment was not a cubic.
                                val cx1 = q.x
                                val cy1 = q.y
                                val cx2 = numbers[i]
                                val cy2 = numbers[i+1]
                                val x = numbers[i+2]
                                val y = numbers[i+3]
                                // cubicTo takes the end point first, then the two control points.
                                data.cubicTo(Point2(x, y), Point2(cx1, cy1), Point2(cx2, cy2))
                                c.x = x
                                c.y = y
                                // Reflects cx2 through the end point: end (10, 10) with cx2 (8, 6)
                                // gives q = (12, 14).
                                q.x = x + (x - cx2)
                                q.y = y + (y - cy2)
                            }
                            PathCommand.RelativeSmoothCubicTo -> {
                                val cx1 = q.x
                                val cy1 = q.y
                                // Both control points and the end are offsets from the point at
                                // the start of this segment, since c is updated only after the
                                // call.
                                val cx2 = c.x + numbers[i]
                                val cy2 = c.y + numbers[i+1]
                                val x = c.x + numbers[i+2]
                                val y = c.y + numbers[i+3]
                                data.cubicTo(Point2(x, y), Point2(cx1, cy1), Point2(cx2, cy2))
                                c.x = x
                                c.y = y
                                q.x = x + (x - cx2)
                                q.y = y + (y - cy2)
                            }
                            PathCommand.C -> {
                                val cx1 = numbers[i]
                                val cy1 = numbers[i+1]
                                val cx2 = numbers[i+2]
                                val cy2 = numbers[i+3]
                                val x = numbers[i+4]
                                val y = numbers[i+5]
                                data.cubicTo(Point2(x, y), Point2(cx1, cy1), Point2(cx2, cy2))
                                c.x = x
                                c.y = y
                                q.x = x + (x - cx2)
                                q.y = y + (y - cy2)
                            }
                            PathCommand.RelativeCubicTo -> {
                                val cx1 = c.x + numbers[i]
                                val cy1 = c.y + numbers[i+1]
                                val cx2 = c.x + numbers[i+2]
                                val cy2 = c.y + numbers[i+3]
                                val x = c.x + numbers[i+4]
                                val y = c.y + numbers[i+5]
                                data.cubicTo(Point2(x, y), Point2(cx1, cy1), Point2(cx2, cy2))
                                c.x = x
                                c.y = y
                                q.x = x + (x - cx2)
                                q.y = y + (y - cy2)
                            }
                            PathCommand.A -> {
                                val rX = numbers[i]
                                val rY = numbers[i+1]
                                val rot = numbers[i+2]
                                // Flags count as set only when exactly 1.
                                val large = numbers[i+3] == 1f
                                val sweep = numbers[i+4] == 1f
                                val x = numbers[i+5]
                                val y = numbers[i+6]
                                // arcTo gets the current point as the arc's start; afterwards q
                                // drops back to the end point, so a following S starts its curve
                                // there.
                                data.arcTo(c.x, c.y, rX, rY, rot, large, sweep, x, y)
                                c.x = x
                                c.y = y
                                q.x = x
                                q.y = y
                            }
                            PathCommand.RelativeArcTo -> {
                                val rX = numbers[i]
                                val rY = numbers[i+1]
                                val rot = numbers[i+2]
                                val large = numbers[i+3] == 1f
                                val sweep = numbers[i+4] == 1f
                                // Only the end point is relative; radii, rotation and flags are
                                // used as given.
                                val x = c.x + numbers[i+5]
                                val y = c.y + numbers[i+6]
                                data.arcTo(c.x, c.y, rX, rY, rot, large, sweep, x, y)
                                c.x = x
                                c.y = y
                                q.x = x
                                q.y = y
                            }
                            else -> break
                        }
                    }
                }
            }
        }

        // Replaces path even when no segments were produced.
        path = data
    }
}
