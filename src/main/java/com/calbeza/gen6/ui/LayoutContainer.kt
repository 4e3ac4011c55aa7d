/*
 * Holds child views and positions them through a pluggable Layout. Assigning a layout copies its
 * function, properties and distributor into private fields and calls refresh, which queues the
 * container with ValidationManager. The needsChildLayout flag is set again when a child is added
 * or inserted or the width changes. While that flag is set, onLayoutUpdate clears it and runs the
 * distributor once. updateLayout2 then runs the layout callback, followed by postLayout if one is
 * set.
 */
package com.calbeza.gen6.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.calbeza.gen6.validation.LayoutValidatable
import com.calbeza.gen6.validation.NestLevelAware
import com.calbeza.gen6.validation.ValidationManager

/**
 * Layout container, this view contains child views which require layout (x, y, width, height).
 */
open class LayoutContainer(context: Context): LayoutView(context), LayoutValidatable {

    override var needsLayout: Boolean = false

    open var layout : Layout? = null
        set(value) {
            if (field == value) return
            field = value
            layout?.let {
                layoutCallback = it.function
                layoutArgs = it.properties
                layoutAction = it.distributor
            }
            refresh()
        }

    private var layoutCallback: ((LayoutContainer) -> Unit)? = null

    private var layoutArgs: LayoutProperties? = null

    private var layoutAction: ((LayoutView2, LayoutProperties) -> Unit)? = null

    var postLayout: (() -> Unit)? = null

    /**
     * Queues the container and refreshes only when neither a layout pass nor child creation is
     * already pending; if either flag is set, the call does nothing.
     */
    final override fun refresh() {
        if (!needsLayout && !needsCreateChildren) {
            ValidationManager.getInstance().invalidateLayout(this)
            super.refresh()
        }
    }

    override fun refreshLayout() {
        if (layout != null)
            refresh()
    }

    private var needsChildLayout = true

    /**
     * The flag is cleared before the distributor runs, so a change made by the distributor that
     * calls resetChildLayout schedules another pass instead of being lost.
     */
    override fun onLayoutUpdate() {
        if (needsChildLayout) {
            needsChildLayout = false
            val layoutArgs = this.layoutArgs ?: LayoutProperties()
            // With no layout set, the children are arranged by LayoutFactory.verticalMeasure using
            // empty properties.
            val layoutAction = this.layoutAction ?: LayoutFactory.verticalMeasure
            layoutAction(this, layoutArgs)
        }
    }

    fun scheduleLayoutIfNeeded() {
        if (!needsLayout && !needsCreateChildren) {
            ValidationManager.getInstance().invalidateLayout(this)
        }
    }

    fun resetChildLayout() {
        needsChildLayout = true
        markLayoutDirty()
    }

    final override fun onSubviewAdded(subview: View) {
        if (layout != null)
            refresh()
        // If a child pass is already pending, marking it again adds nothing.
        if(needsChildLayout) return
        resetChildLayout()
    }

    final override fun updateLayout2() {
        // With postLayout set, the callback runs and postLayout runs after it, even when there is
        // no callback. Without postLayout, the elvis branch runs the callback alone.
        postLayout?.let { layoutCallback?.invoke(this).also { _ -> postLayout?.invoke()} }
            ?: layoutCallback?.invoke(this)
    }

    final override fun <T> addSubview(child: T) where T : ViewGroup, T : NestLevelAware, T : LayoutView2, T : SubviewContainer {
        super.addSubview(child)
        if(!needsChildLayout)
            resetChildLayout()
    }

    override fun <T> insertSubview(child: T, at: Int) where T : ViewGroup, T : NestLevelAware, T : LayoutView2, T : SubviewContainer {
        super.insertSubview(child, at)
        if (!needsChildLayout)
            resetChildLayout()
    }

    override var width: Float
        get() = super.width
        set(value) {
            // Resizing always invalidates the child arrangement, but a container pass is queued
            // only when a layout callback exists to use the new width.
            if (super.width == value) return
            super.width = value
            resetChildLayout()
            if (!needsLayout && layoutCallback != null)
                scheduleLayoutIfNeeded()
        }

    final override fun onViewRemoved(child: View?) {
        super.onViewRemoved(child)
        if (layout != null)
            refresh()
    }
}
