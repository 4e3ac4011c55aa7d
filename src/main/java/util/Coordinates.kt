package util

import com.calbeza.gen6.ui.LayoutView
import kotlin.math.roundToInt

/**
 * A position in layout units snapped to the nearest whole device pixel, so an animated view does
 * not land between pixels.
 */
fun toCoordinate(value: Float): Float = (value * LayoutView.scale).roundToInt() / LayoutView.scale
