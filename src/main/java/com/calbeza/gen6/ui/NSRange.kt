/*
 * A location and length pair, compared and copied by value.
 */
package com.calbeza.gen6.ui

data class NSRange(val location: Int, val length: Int) {
}
