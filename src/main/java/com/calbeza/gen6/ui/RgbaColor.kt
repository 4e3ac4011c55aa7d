/*
 * Represents a color as integer RGB channels plus an alpha byte, built from channels, a packed
 * 0xRRGGBB value or 0–1 HSV fractions. Alpha floats in 0–1 become bytes 0–255 through alphaByte,
 * and toHsva maps back to fractional hue and alpha.
 */
package com.calbeza.gen6.ui

import android.graphics.Color
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class RgbaColor(
    red: Int,
    green: Int,
    blue: Int,
    alpha: Float,
) {
    /**
     * Masks and shifts the packed value, e.g. 0x336699 gives red 0x33, green 0x66, blue 0x99.
     */
    constructor(hex: Int, alpha: Float = 1F) : this(
        (hex and 0xFF0000) shr 0x10,
        (hex and 0x00FF00) shr 0x08,
        (hex and 0x0000FF),
        alpha
    )

    /**
     * Hue is a 0–1 fraction scaled to degrees by hsvColor; RGB is masked out of the converted ARGB
     * int.
     */
    constructor(h: Float, s: Float, v: Float, alpha: Float = 1F) : this(
        (hsvColor(h, s, v, alpha) and 0xFF0000) shr 0x10,
        (hsvColor(h, s, v, alpha) and 0x00FF00) shr 0x08,
        (hsvColor(h, s, v, alpha) and 0x0000FF),
        alpha
    )

    /**
     * Stored as a byte 0–255, not the float passed in.
     */
    val alpha = alphaByte(alpha)

    var red = red

    var green = green

    var blue = blue

    /**
     * Evaluated once at construction from the constructor channels and the alpha byte.
     */
    var argb: Int = Color.argb(this.alpha, red, green, blue)

    companion object {
        // Exact 0 and 1 map directly; other values scale by 256, floor and clamp, so 0.5 gives 128
        // and 0.999 gives 255.
        private fun alphaByte(alpha: Float): Int {
            return when {
                alpha == 1F -> 0xFF
                alpha == 0F -> 0x00
                else -> max(0.0, min(255.0, floor(alpha * 256.0))).toInt()
            }
        }

        // Hue 0.5 becomes 180 degrees; saturation and value pass through unchanged.
        private fun hsvColor(h: Float, s: Float, v: Float, alpha: Float): Int {
            val actualH = when {
                h == 1F -> 360F
                h == 0F -> 0F
                else -> max(0F, min(360F, h * 360F))
            }
            return Color.HSVToColor(alphaByte(alpha), floatArrayOf(actualH, s, v))
        }

        // RGB is blended as to×(1−ratio) + from×ratio and rounded, so ratio 1 yields from's
        // channels and ratio 0 yields to's.
        fun interpolate(from: RgbaColor, to: RgbaColor, ratio: Float): RgbaColor {
            val reverse = 1 - ratio
            return RgbaColor(
                (to.red * reverse + from.red * ratio).roundToInt(),
                (to.green * reverse + from.green * ratio).roundToInt(),
                (to.blue * reverse + from.blue * ratio).roundToInt(),
                (to.alpha * reverse + (from.alpha * ratio).roundToInt()) / 0xFF,
            )
        }
    }

    /**
     * Returns a new color with the same RGB; this instance keeps its alpha.
     */
    fun withAlpha(alpha: Float): RgbaColor {
        return RgbaColor(red, green, blue, alpha)
    }

    /**
     * Reads the stored argb; alpha byte 128 gives 0.5 (two decimals), hue 180 degrees gives 0.5.
     */
    fun toHsva(): HsvaColor {
        val hsv = floatArrayOf(0F, 0F, 0F)
        Color.colorToHSV(argb, hsv)
        val colorAlpha = run {
            when (alpha) {
                0 -> 0F
                255 -> 1F
                else -> max(0F, min(1F, floor((alpha / 256F) * 100F) / 100F))
            }
        }
        val actualH = when (val color = hsv[0]) {
            360F -> 1F
            0F -> 0F
            else -> max(0F, min(1F, color / 360F))
        }
        return HsvaColor(actualH, hsv[1], hsv[2], colorAlpha)
    }

    /**
     * Compares alpha bytes, so alpha floats that floor to the same byte compare equal.
     */
    override fun equals(other: Any?): Boolean {
        val color = other as? RgbaColor
        return color != null && color.red == red && color.green == green && color.blue == blue && color.alpha == alpha
    }
}
