package com.calbeza.gen6.ui

/**
 * Groups the three parts that describe how a view lays out.
 */
data class Layout(
    val function: LayoutFunction,
    val properties: LayoutProperties,
    val distributor: LayoutDistributor,
)
