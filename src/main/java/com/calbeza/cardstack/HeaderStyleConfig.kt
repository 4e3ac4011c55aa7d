package com.calbeza.cardstack

import com.calbeza.gen6.data.DataModel

/**
 * A background colour and image path kept together; WebCardView holds one.
 */
@DataModel
data class HeaderStyleConfig(var backgroundColor: UInt, var backgroundImagePath: String)
