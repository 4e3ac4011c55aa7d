/*
 * Declares a layout view's page indicator properties: position, count, visibility and colors.
 */
package com.calbeza.gen6.ui

interface PageIndicator2: LayoutView2 {

    var currentPage: Int
    var numberOfPages: Int
    var isHidden: Boolean
    var unselectedDotColor: RgbaColor
    var selectedDotColor: RgbaColor
    var totalTeams: List<String>
}
