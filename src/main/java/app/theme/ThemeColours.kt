/*
 * Holds a fixed set of RgbaColor values in a companion object. The numbered constants are built
 * straight from RgbaColor's constructor, and the role names after them only copy references to
 * those same instances, so screens reading different role names can share one object. Everything
 * is created once, when the companion is first touched, and no field is reassigned afterwards.
 * Callers reach any value as ThemeColours.name or ThemeColours.Palette.name.
 */
package app.theme

import com.calbeza.gen6.ui.RgbaColor

class ThemeColours {
    /**
     * Its initializers run top to bottom, so each role alias must stay below the constant it
     * copies.
     */
    companion object Palette {
        /**
         * colour0 passes 0f as the second argument and colour0Default leaves it out, so how the
         * two differ depends on what RgbaColor does when that argument is omitted.
         */
        val colour0 = RgbaColor(0, 0f)
        val colour0Default = RgbaColor(0)
        /**
         * Alpha-suffixed names pass their suffix as a fraction: Alpha60 gives 0.6f, Alpha15 gives
         * 0.15f, and colour16777215Alpha20 gives 0.2f.
         */
        val colour0Alpha60 = RgbaColor(0, 0.6f)
        val colour0Alpha50 = RgbaColor(0, 0.5f)
        val colour0Alpha15 = RgbaColor(0, 0.15f)
        val colour16777215 = RgbaColor(16777215)
        val colour15790320 = RgbaColor(15790320)
        val colour16316664 = RgbaColor(16316664)
        val colour16448250 = RgbaColor(16448250)
        val colour13553358 = RgbaColor(13553358)
        val colour14540253 = RgbaColor(14540253)
        val colour11908533 = RgbaColor(11908533)
        val colour12829635 = RgbaColor(12829635)
        val colour15000804 = RgbaColor(15000804)
        val colour13948116 = RgbaColor(13948116)
        val colour13948116Alpha15 = RgbaColor(13948116, 0.15f)
        val colour16316922 = RgbaColor(16316922)
        val colour16119799 = RgbaColor(16119799)
        val colour15132903 = RgbaColor(15132903)
        /**
         * This is a separate instance built from the same argument as colour16777215, and every
         * role below reads colour16777215, so editing this one changes no role.
         */
        val colour16777215Default = RgbaColor(16777215)
        val colour16777215Alpha20 = RgbaColor(16777215, 0.2f)
        val colour3158064 = RgbaColor(3158064)
        val colour3355443 = RgbaColor(3355443)
        val colour2631720 = RgbaColor(2631720)
        val colour6710886 = RgbaColor(6710886)
        val colour3881787 = RgbaColor(3881787)
        val colour4210752 = RgbaColor(4210752)
        val colour4671303 = RgbaColor(4671303)
        val colour9934743 = RgbaColor(9934743)
        val colour5263440 = RgbaColor(5263440)
        val colour5526612 = RgbaColor(5526612)
        val colour5789784 = RgbaColor(5789784)
        val colour10263708 = RgbaColor(10263708)
        val colour10987431 = RgbaColor(10987431)
        val colour7697781 = RgbaColor(7697781)
        val colour4802889 = RgbaColor(4802889)
        val colour12303291 = RgbaColor(12303291)
        val colour4473924 = RgbaColor(4473924)
        /**
         * Second and Third mark a repeat construction of an earlier constant's arguments, and each
         * one is its own instance that no role below points at.
         */
        val colour13948116Second = RgbaColor(13948116)
        val colour15000804Second = RgbaColor(15000804)
        val colour12105912 = RgbaColor(12105912)
        val colour7237230 = RgbaColor(7237230)
        val colour4144959 = RgbaColor(4144959)
        val colour10066329 = RgbaColor(10066329)
        val colour2236962 = RgbaColor(2236962)
        val colour4342338 = RgbaColor(4342338)
        val colour5197647 = RgbaColor(5197647)
        val colour11908533Second = RgbaColor(11908533)
        val colour12044224 = RgbaColor(12044224)
        val colour2039583 = RgbaColor(2039583)
        val colour3684408 = RgbaColor(3684408)
        val colour13421772 = RgbaColor(13421772)
        val colour16777215Third = RgbaColor(16777215)
        val colour1276506 = RgbaColor(1276506)
        val colour1276517 = RgbaColor(1276517)
        val colour7468234 = RgbaColor(7468234)
        val colour3195026 = RgbaColor(3195026)
        val colour3570277 = RgbaColor(3570277)
        val colour3064211 = RgbaColor(3064211)
        val colour1207889 = RgbaColor(1207889)
        val colour1124128Alpha50 = RgbaColor(1124128, 0.5f)
        val colour1207889Alpha50 = RgbaColor(1207889, 0.5f)
        val colour1612144 = RgbaColor(1612144)
        val colour3250545 = RgbaColor(3250545)
        val colour5236908 = RgbaColor(5236908)
        val colour2190929 = RgbaColor(2190929)
        val colour5822383 = RgbaColor(5822383)
        val colour1475425 = RgbaColor(1475425)
        val colour1207889Second = RgbaColor(1207889)
        val colour31318 = RgbaColor(31318)
        val colour31318Second = RgbaColor(31318)
        val colour6285501 = RgbaColor(6285501)
        val colour2555838 = RgbaColor(2555838)
        val colour2086300 = RgbaColor(2086300)
        val colour57001 = RgbaColor(57001)
        val colour2686907 = RgbaColor(2686907)
        val colour2369832 = RgbaColor(2369832)
        val colour4840108 = RgbaColor(4840108)
        val colour9054484 = RgbaColor(9054484)
        val colour14632229 = RgbaColor(14632229)
        val colour10893368 = RgbaColor(10893368)
        /**
         * This is the only constant with a declared type; the rest infer RgbaColor from their
         * constructor call.
         */
        val colour16768795: RgbaColor = RgbaColor(16768795)

        // Colours by role, as the screens name them. The app draws light content on dark panels,
        // so text and icons are white or grey, panels dark grey, and actions and links green.
        val primaryText = colour16777215
        /**
         * Roles are references, not new colours: changing colour16777215's arguments changes
         * primaryText, the modal, message, title, body and icon roles, and spinnerColour together.
         */
        val modalTextColour = colour16777215
        val messageText = colour16777215
        val confirmButtonTextColour = colour16777215
        val secondaryText = colour10987431
        val linkText = colour2686907
        val accentText = colour2686907
        val cancelButtonTextColour = colour2686907
        val background = colour2631720
        val backgroundColour = colour2631720
        val modalBackgroundColour = colour3684408
        /**
         * colour1207889 also backs iconFill, startupBackgroundEnd, buttonBackground, buttonFill,
         * deNovoLoginViewBG and deNovoLoginBackgroundColour, so to recolour just one of them,
         * point it at another constant rather than editing colour1207889.
         */
        val confirmButtonColour = colour1207889
        val iconColour = colour16777215
        val iconForeground = colour16777215
        val iconStroke = colour16777215
        val iconFill = colour1207889
        /**
         * startupBackgroundStart has colour1475425 to itself, while startupBackgroundEnd shares
         * its instance with the button roles.
         */
        val startupBackgroundStart = colour1475425
        val startupBackgroundEnd = colour1207889
        val spinnerColour = colour16777215
        /**
         * spinnerTrack is the 0.2f variant of spinnerColour's argument, held as a separate
         * instance.
         */
        val spinnerTrack = colour16777215Alpha20
        val iconBackground = colour3684408
        val indicatorBackground = colour3684408
        val ringColour = colour3881787
        /**
         * ringEdgeColour is the same instance as background, so it follows any change to
         * colour2631720.
         */
        val ringEdgeColour = colour2631720
        val accentColour = colour2686907
        val barColour = colour2686907
        val pinFillColour = colour4840108
        val pinHighlightColour = colour2686907
        // The login screens' roles.
        val textColour = colour16777215
        val labelColour = colour16777215
        /**
         * darkFont is the only role backed by colour3355443.
         */
        val darkFont = colour3355443
        val colourLinkText = colour2686907
        val webViewBackground = colour2631720
        val card = colour2631720
        val cardBackground = colour2631720
        val panelBackground = colour3684408
        val buttonBackground = colour1207889
        /**
         * handleDisabled and dividerColour each have a constant no other role reads.
         */
        val handleDisabled = colour6710886
        val dividerColour = colour5526612
        val deNovoLoginViewBG = colour1207889
        val deNovoLoginClosedBG = colour2631720
        val deNovoLoginBackgroundColour = colour1207889
        val deNovoLoginLineColour = colour16777215
        val deNovoLoginButtonTriangleColour = colour16777215
        // The main module's roles (casino tab, limit-breach dialogue, last-login modal).
        val defaultBackground = colour2631720
        val fullScreenBackground = colour2631720
        val panelFill = colour3684408
        val panelBackgroundColour = colour3684408
        val buttonFill = colour1207889
        /**
         * buttonBorder reads colour2686907, the link and accent constant, not buttonFill's, so
         * fill and border can be reassigned apart.
         */
        val buttonBorder = colour2686907
        val titleTextColour = colour16777215
        val bodyTextColour = colour16777215
        /**
         * secondaryTextColour and secondaryText both read colour10987431, so the main module and
         * the earlier screens change together.
         */
        val secondaryTextColour = colour10987431
    }
}
