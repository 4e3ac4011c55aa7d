package com.calbeza.gen6.ui

import android.view.MotionEvent

/**
 * event is mutable, so replacing it changes equality and hashCode.
 */
data class Tap(
    val touch: Point2,
    var event: MotionEvent
) {
	
	override fun toString(): String {
		return "Tap(touch=$touch, event=$event)"
	}
	
}
