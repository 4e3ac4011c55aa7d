/*
 * Edge selector: one of four sides, or All.
 */
package com.calbeza.gen6.ui

enum class EdgeSide {
    Top,
    Bottom,
    Left,
    Right,
    All
}
