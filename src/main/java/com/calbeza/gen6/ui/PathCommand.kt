package com.calbeza.gen6.ui

/**
 * SVG path commands by letter; a lower-case letter is the relative form. Letters the path parser
 * does not draw, such as Q and T, map to Unsupported.
 */
enum class PathCommand(val letter: Char) {
    M('M'), RelativeMoveTo('m'), L('L'), l('l'), H('H'), h('h'), V('V'), v('v'),
    C('C'), RelativeCubicTo('c'), S('S'), RelativeSmoothCubicTo('s'), A('A'), RelativeArcTo('a'),
    Z('Z'), Unsupported(' ');

    companion object {
        /**
         * Lower-case z is mapped straight to Z, as both close the subpath. Any letter not listed
         * gives Unsupported.
         */
        fun fromChar(char: Char): PathCommand =
            if (char == 'z') Z else entries.firstOrNull { it.letter == char } ?: Unsupported
    }
}
