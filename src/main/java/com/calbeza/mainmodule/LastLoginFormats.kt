/*
 * Provides shared text styles and view-class lookup tables for LastLoginView. Each public lettered
 * function calls a private getter, which reads a lazy field. That lazy field reads one of the
 * named style properties, and the property calls its create function to build a new TextStyle. So
 * the lettered functions hand back one cached instance per style, while the named properties build
 * a fresh one on every read. The two maps turn a view-type string into a class that LastLoginView
 * instantiates by reflection.
 */
package com.calbeza.mainmodule

import com.calbeza.gen6.ui.Gravity
import com.calbeza.gen6.ui.TextStyle
import com.calbeza.gen6.ui.TruncateMode
import com.calbeza.gen6.ui.TypefaceCache
import app.theme.ThemeColours
import kotlin.reflect.KClass

object LastLoginFormats {
    /**
     * Keyed by the view-type string read from a stem's data. Only the key "1" resolves, so any
     * other type gives null and the caller's safe-call chain skips that child.
     */
    private val stemViewFactories: Map<String, KClass<StemLayoutView>> = mapOf(
        "1" to StemLayoutView::class,
    )
    /**
     * LastLoginView looks this map up with the parent row's view type, not the label's own, so
     * both maps must share keys for labels to appear.
     */
    private val stemLabelFactories: Map<String, KClass<HighlightedTextView>> = mapOf(
        "1" to HighlightedTextView::class,
    )

    /**
     * Returns the stored map itself, exposed only through the read-only Map type.
     */
    fun getStemViewFactories(): Map<String, KClass<StemLayoutView>> {
        return stemViewFactories
    }

    fun getStemLabelFactories(): Map<String, KClass<HighlightedTextView>> {
        return stemLabelFactories
    }

    /**
     * Each style is created once, on first use, and the same instance is shared by all callers.
     */
    private val formatX = lazy { leftSmall }
    /**
     * The letter-to-style pairing is not alphabetical: R is body15, Q is body15Alt, Z is
     * boldTitle, S is wrappedSmall, Y is leftLarge, W is boldBody and T is boldSmall, while X
     * above is leftSmall.
     */
    private val formatR = lazy { body15 }
    private val formatQ = lazy { body15Alt }
    private val formatZ = lazy { boldTitle }
    private val formatS = lazy { wrappedSmall }
    private val formatY = lazy { leftLarge }
    private val formatW = lazy { boldBody }
    private val formatT = lazy { boldSmall }

    /**
     * Same bold 15f centred font as createBoldBody; only the colour differs.
     */
    private fun createBoldTitle(): TextStyle {
        return TextStyle(
            TypefaceCache.bold(15f),
            ThemeColours.colour15790320,
            Gravity.center
        )
    }

    private fun createBody15(): TextStyle {
        return TextStyle(
            TypefaceCache.regular(15f),
            ThemeColours.colour3684408,
            Gravity.center
        )
    }

    /**
     * Same font, size and gravity as createBody15; only the colour differs.
     */
    private fun createBody15Alt(): TextStyle {
        return TextStyle(
            TypefaceCache.regular(15f),
            ThemeColours.colour1207889,
            Gravity.center
        )
    }

    private fun createBoldSmall(): TextStyle {
        return TextStyle(
            TypefaceCache.bold(12f),
            ThemeColours.colour1276517,
            Gravity.center
        )
    }

    /**
     * The only style that sets a truncate mode, wrapping by word, and the only one passing a fifth
     * argument, 3f, to TextStyle.
     */
    private fun createWrappedSmall(): TextStyle {
        return TextStyle(
            TypefaceCache.regular(12f),
            ThemeColours.colour3684408,
            Gravity.center,
            TruncateMode.byWordWrapping,
            3f
        )
    }

    private fun createBoldBody(): TextStyle {
        return TextStyle(
            TypefaceCache.bold(15f),
            ThemeColours.colour3684408,
            Gravity.center
        )
    }

    /**
     * One of only two left-aligned styles, along with createLeftSmall, and the largest size here
     * at 20f.
     */
    private fun createLeftLarge(): TextStyle {
        return TextStyle(
            TypefaceCache.regular(20f),
            ThemeColours.colour3684408,
            Gravity.left
        )
    }

    private fun createLeftSmall(): TextStyle {
        return TextStyle(
            TypefaceCache.regular(12f),
            ThemeColours.colour3684408,
            Gravity.left
        )
    }

    /**
     * Each read of these getters calls its create function and builds a new TextStyle; callers
     * that want the shared instance use the lettered functions below.
     */
    val boldSmall: TextStyle get() = createBoldSmall()
    val boldBody: TextStyle get() = createBoldBody()
    val leftSmall: TextStyle get() = createLeftSmall()
    val boldTitle: TextStyle get() = createBoldTitle()
    val leftLarge: TextStyle get() = createLeftLarge()
    val body15: TextStyle get() = createBody15()
    val wrappedSmall: TextStyle get() = createWrappedSmall()
    val body15Alt: TextStyle get() = createBody15Alt()

    /**
     * The first call runs the lazy initialiser and later calls return the stored style; Kotlin's
     * default lazy is synchronized, so concurrent first calls still build a single instance.
     */
    fun formatQ(): TextStyle {
        return getFormatQ()
    }

    fun formatX(): TextStyle {
        return getFormatX()
    }

    fun formatZ(): TextStyle {
        return getFormatZ()
    }

    fun formatT(): TextStyle {
        return getFormatT()
    }

    fun formatW(): TextStyle {
        return getFormatW()
    }

    fun formatS(): TextStyle {
        return getFormatS()
    }

    fun formatY(): TextStyle {
        return getFormatY()
    }

    fun formatR(): TextStyle {
        return getFormatR()
    }

    /**
     * These private getters are the only readers of the lazy fields; Kotlin lets a field and a
     * function share a name such as formatQ.
     */
    private fun getFormatQ(): TextStyle {
        return formatQ.value as TextStyle
    }

    private fun getFormatX(): TextStyle {
        return formatX.value as TextStyle
    }

    private fun getFormatZ(): TextStyle {
        return formatZ.value as TextStyle
    }

    private fun getFormatT(): TextStyle {
        return formatT.value as TextStyle
    }

    private fun getFormatW(): TextStyle {
        return formatW.value as TextStyle
    }

    private fun getFormatS(): TextStyle {
        return formatS.value as TextStyle
    }

    private fun getFormatY(): TextStyle {
        return formatY.value as TextStyle
    }

    private fun getFormatR(): TextStyle {
        return formatR.value as TextStyle
    }
}
