/*
 * Holds a card header's colors, background and logo image paths with their sizing, subHeaderMlKey
 * and spacing.
 */
package com.calbeza.cardstack

import com.calbeza.gen6.data.DataModel

/**
 * No property has a default, so callers must pass all thirteen values.
 */
@DataModel
data class CardHeaderConfig(
    var crossColor: Int,
    var backgroundColor: Int,
    var backgroundImagePath: String,
    var backgroundPosition: String,
    var backgroundWidth: Float,
    var backgroundHeight: Float,
    var headerLogoImagePath: String,
    var headerLogoMarginTop: Float,
    var headerLogoHeight: Float,
    var subHeaderMlKey: String,
    var paddingRight: Float,
    var paddingLeft: Float,
    var gutter: Float
)
