/*
 * Holds the login module's logout modal type tables and its shared text styles. Each table maps a
 * string code from "1" to "3" to a view class, and a lookup of any other code gives null.
 */
package com.calbeza.loginmodule

import com.calbeza.gen6.ui.Gravity
import com.calbeza.gen6.ui.StemView
import com.calbeza.gen6.ui.TextStyle
import com.calbeza.gen6.ui.TruncateMode
import com.calbeza.gen6.ui.TypefaceCache
import kotlin.reflect.KClass
import app.theme.ThemeColours

object LoginTextFormats {
    val logoutModalTypes = mapOf<String, KClass<out LogoutModal.BaseStemView>>(
        "1" to LogoutModal.LayoutStemView::class,
        "2" to LogoutModal.AnimatedStemView::class,
        "3" to LogoutModal.WebStemView::class,
    )

    val logoutModalViewTypes = mapOf<String, KClass<out StemView>>(
        "1" to LogoutModal.HighlightTextContainer::class,
        "2" to LogoutModal.StemTextView::class,
        "3" to LogoutModal.LabelStemView::class,
    )

    /**
     * Each private getter builds a new TextStyle on every read.
     */
    private val headerStyle: TextStyle
        get() = TextStyle(
            font = TypefaceCache.regular(14f),
            color = ThemeColours.colour4671303,
            alignment = Gravity.center,
            lineBreakMode = TruncateMode.byWordWrapping,
        )

    private val titleStyle: TextStyle
        get() = TextStyle(
            font = TypefaceCache.bold(15f),
            color = ThemeColours.colour15790320,
            alignment = Gravity.center,
        )

    private val bodyStyle: TextStyle
        get() = TextStyle(
            font = TypefaceCache.regular(15f),
            color = ThemeColours.colour1276517,
            alignment = Gravity.center,
        )

    /**
     * Each lazy reads its getter once, on first access, and then returns that same instance, so
     * all callers share one style object.
     */
    val titleStyleCached by lazy<TextStyle>(::titleStyle)
    val headerStyleCached by lazy<TextStyle>(::headerStyle)
    val bodyStyleCached by lazy<TextStyle>(::bodyStyle)
}
