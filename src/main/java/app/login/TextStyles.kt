package app.login

import app.theme.ThemeColours
import com.calbeza.gen6.ui.Gravity
import com.calbeza.gen6.ui.TextStyle
import com.calbeza.gen6.ui.TruncateMode
import com.calbeza.gen6.ui.TypefaceCache

/**
 * The text styles of the login form. The form is a light panel, so its text is dark grey, its
 * links green and the required-field warning red; the login button's label is white on green.
 */
object TextStyles {
    /**
     * The login button's label: bold and centred on the button.
     */
    fun loginTextFormat() = TextStyle(TypefaceCache.bold(15f), ThemeColours.colour16777215, Gravity.center)

    /**
     * Same font and colour as headingStyle but without word wrapping.
     */
    fun headerFormat() = TextStyle(TypefaceCache.bold(15f), ThemeColours.colour3355443, Gravity.left)

    /**
     * Same font, colour and wrapping as bodyStyle.
     */
    fun bodyFormat() = TextStyle(TypefaceCache.regular(13f), ThemeColours.colour3355443, Gravity.left, TruncateMode.byWordWrapping)

    fun headingStyle() = TextStyle(TypefaceCache.bold(15f), ThemeColours.colour3355443, Gravity.left, TruncateMode.byWordWrapping)

    fun bodyStyle() = TextStyle(TypefaceCache.regular(13f), ThemeColours.colour3355443, Gravity.left, TruncateMode.byWordWrapping)

    /**
     * Same as hyperlinkTextFormat: bold where body text is regular.
     */
    fun linkStyle() = TextStyle(TypefaceCache.bold(13f), ThemeColours.colour1207889, Gravity.left)
}

/** The typed text of a login field. */
fun inputTextFormat() = TextStyle(TypefaceCache.regular(15f), ThemeColours.colour3355443, Gravity.left)

/** A login field's placeholder, lighter than typed text. */
fun inputPlaceholderFormat() = TextStyle(TypefaceCache.regular(15f), ThemeColours.colour10066329, Gravity.left)

/** The "required" warning inside an empty field. */
fun requiredLabelFormat() = TextStyle(TypefaceCache.regular(11f), ThemeColours.colour10893368, Gravity.right)

/** The linked words of a hyperlink text. */
fun hyperlinkTextFormat() = TextStyle(TypefaceCache.bold(13f), ThemeColours.colour1207889, Gravity.left)
