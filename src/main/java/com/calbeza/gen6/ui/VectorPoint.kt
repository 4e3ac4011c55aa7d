package com.calbeza.gen6.ui

/**
 * A point with mutable, overridable float x and y coordinates.
 */
open class VectorPoint(open var x: Float, open var y: Float)
