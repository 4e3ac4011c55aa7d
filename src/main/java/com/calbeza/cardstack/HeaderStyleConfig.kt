/*
 * Pairs a header background colour with a background image path.
 */
package com.calbeza.cardstack

import com.calbeza.gen6.data.DataModel

@DataModel
private data class HeaderStyleConfig(var backgroundColor: UInt, var backgroundImagePath: String)
