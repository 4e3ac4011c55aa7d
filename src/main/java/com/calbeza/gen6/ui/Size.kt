/*
 * Mutable integer width and height, compared by value.
 */
package com.calbeza.gen6.ui

data class Size(var width: Int, var height: Int)
