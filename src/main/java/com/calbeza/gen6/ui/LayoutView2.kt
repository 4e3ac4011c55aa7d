package com.calbeza.gen6.ui

import android.view.ViewGroup
import com.calbeza.gen6.validation.NestLevelAware

interface LayoutView2 {
    var includeInLayout: Boolean

    var percentWidth: Float

    var widthInt: Int
    var heightInt: Int

    var staticWidth: Int

    var width: Float
    var height: Float
    // x and y are View's own getX/setX pair, so they are declared as functions here
    fun getX(): Float
    fun setX(x: Float)
    fun getY(): Float
    fun setY(y: Float)
    val children: List<LayoutView2>
    var subviews: MutableList<LayoutView2>

    var superview: LayoutView2?

    /**
     * Detaches this view from its superview.
     */
    fun updateLayout()

    fun onAddedToSuperview()

    /**
     * Children must be ViewGroups that are layout views and subview containers; this and
     * insertSubview also require NestLevelAware.
     */
    fun <T> addSubview(child: T)
            where T : ViewGroup, T : NestLevelAware, T : LayoutView2, T : SubviewContainer

    /**
     * Unlike addSubview, this does not require the child to be NestLevelAware.
     */
    fun <T> removeChild(child: T)
        where T : ViewGroup, T : LayoutView2, T : SubviewContainer

    fun <T> insertSubview(child: T, index: Int)
            where T : ViewGroup, T : NestLevelAware, T : LayoutView2, T : SubviewContainer

    fun clearSubviews()
}
