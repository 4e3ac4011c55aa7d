/*
 * Pairs a tap's point with its MotionEvent, which can be replaced.
 */
package com.calbeza.gen6.ui

import android.view.MotionEvent

data class TapEvent(
    val touchValue: Point2,
    var event: MotionEvent
) {
	
	override fun toString(): String {
		return "TapEvent(touchValue=$touchValue, event=$event)"
	}
	
}
