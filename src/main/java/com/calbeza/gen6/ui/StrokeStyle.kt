/*
 * Optional stroke settings that can be layered.
 */
package com.calbeza.gen6.ui

import android.graphics.Paint

internal class StrokeStyle(
        var color: RgbaColor? = null,
        var width: Float? = null,
        var lineCap: Paint.Cap? = null,
        var lineJoin: Paint.Join? = null,
		var opacity: Float? = null
) {
	
	companion object Merger {
		/**
		 * The fields of into win, and unset ones come from from. For example, an into width of
		 * null and a from width of 2 give 2. A null side returns the other object itself.
		 */
		fun merge(from: StrokeStyle?, into: StrokeStyle?): StrokeStyle? =
			if (from == null) into
			else if (into == null) from
			else StrokeStyle(
				into.color ?: from.color,
				into.width ?: from.width,
				into.lineCap ?: from.lineCap,
				into.lineJoin ?: from.lineJoin,
				into.opacity ?: from.opacity
			)
	}
}
