/*
 * Wraps WebView with switches that can block tapping and scrolling, tracks touch and over-scroll
 * state, and cancels a child's gesture once a vertical drag passes a threshold.
 * onInterceptTouchEvent feeds each event to this view's own onTouchEvent unless bypassTouches is
 * set, so that handling also runs for events headed to child views. Draw and scroll changes are
 * reported through optional callbacks.
 */
package com.calbeza.gen6.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.view.MotionEvent
import android.webkit.WebView

open class GatedWebView(context: Context) : WebView(context) {
    var allowScrolling: Boolean = true
    var allowTapping: Boolean = true
    /**
     * Cleared on every down and up in onTouchEvent, and set from overScrollBy in between.
     */
    var hasOverScrolled: Boolean = false
    var touchActive: Boolean = false
    var bypassTouches: Boolean = false

    var onDrawCallback: (() -> Unit)? = null
    var onScrollHandler: (() -> Unit)? = null

    // Set once a drag has moved past the threshold; the following ACTION_UP is then intercepted
    private var pendingIntercept: Boolean = true
    private var lastTouchY: Float = 0f

    final override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Run the draw callback after the current draw pass
        post { onDrawCallback?.invoke() }
    }

    final override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (!bypassTouches) {
            onTouchEvent(ev)
        }

        return when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                pendingIntercept = false
                // lastTouchY is fixed here and not updated on moves, so the check measures total
                // raw-pixel distance from the press: moving from 100 to 112 to 125 crosses 20 only
                // at 125.
                lastTouchY = ev.rawY
                false
            }
            MotionEvent.ACTION_MOVE -> {
                if (pendingIntercept) false
                else {
                    val diff = Math.abs(ev.rawY - lastTouchY)
                    if (diff > 20f) {
                        pendingIntercept = true
                        false
                    } else false
                }
            }
            // Returning true intercepts the up, so the child receives ACTION_CANCEL instead of
            // ACTION_UP and its tap does not complete.
            MotionEvent.ACTION_UP -> {
                if (pendingIntercept) true
                else super.onInterceptTouchEvent(ev)
            }
            else -> false
        }
    }

    final override fun onScrollChanged(scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        onScrollHandler?.invoke()
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY)
    }

    @SuppressLint("ClickableViewAccessibility")
    final override fun onTouchEvent(event: MotionEvent?): Boolean {
        // With tapping off, the event never reaches WebView's own handling and touchActive keeps
        // its previous value.
        if (!allowTapping) return false
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                touchActive = true
                hasOverScrolled = false
            }
            MotionEvent.ACTION_UP -> {
                touchActive = false
                hasOverScrolled = false
            }
        }
        return super.onTouchEvent(event)
    }

    final override fun overScrollBy(deltaX: Int, deltaY: Int, scrollX: Int, scrollY: Int, scrollRangeX: Int, scrollRangeY: Int, maxOverScrollX: Int, maxOverScrollY: Int, isTouchEvent: Boolean): Boolean {
        // When scrolling is off, super is skipped so no scroll happens and hasOverScrolled keeps
        // its last value; otherwise it records whether super clamped at an edge.
        return if (allowScrolling) {
            hasOverScrolled = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent)
            hasOverScrolled
        } else false
    }
}
