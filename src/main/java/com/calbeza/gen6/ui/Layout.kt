/*
 * Groups a function run on a LayoutContainer with LayoutProperties and a distributor taking a
 * LayoutView2.
 */
package com.calbeza.gen6.ui

typealias LayoutFunction = (LayoutContainer) -> Unit
typealias LayoutDistributor = (LayoutView2, LayoutProperties) -> Unit

data class Layout(
    val function: LayoutFunction,
    val properties: LayoutProperties,
    val distributor: LayoutDistributor,
)
