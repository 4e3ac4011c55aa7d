/*
 * Enumerates SVG element kinds, plus an Unknown value.
 */
package com.calbeza.gen6.ui

enum class SvgElementType {
    Circle,
    Defs,
    Ellipse,
    Image,
    Line,
    Mask,
    Path,
    Polygon,
    Polyline,
    Rect,
    SVG,
    Use,
    Unknown,
}
