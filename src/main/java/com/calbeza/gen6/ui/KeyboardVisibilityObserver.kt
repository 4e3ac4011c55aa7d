/*
 * Detects the soft keyboard by comparing the window's visible frame with the tallest frame height
 * seen so far, and notifies KeyboardHeightListener delegates. One shared instance is exposed under
 * two names. Because viewHeight starts at 0, the first check only sends onKeyboardAnimate and
 * records the frame height.
 */
package com.calbeza.gen6.ui

import android.graphics.Rect
import android.view.View
import app.delegates.DelegateContainer
import app.delegates.DelegateRegistry

class KeyboardVisibilityObserver : DelegateContainer<KeyboardHeightListener> {

    companion object {
        private val sharedObserver = KeyboardVisibilityObserver()

        val instance: KeyboardVisibilityObserver
            get() = sharedObserver

        val shared: KeyboardVisibilityObserver
            get() = sharedObserver
    }

    private var viewHeight = 0
    private var keyboardHeight = 0
    private val delegateList = DelegateRegistry<KeyboardHeightListener>()

    private fun recalculateKeyboardHeight(visibleFrame: Rect, viewportMetrics: ViewportMetrics) {
        // Both factors are truncated to Int before multiplying: with viewHeight 2000, a frame of
        // 1200, insetBottom 34 and scale 3, the result is 800 - 102 = 698.
        keyboardHeight = (viewHeight - visibleFrame.height()) - (viewportMetrics.insetBottom.toInt() * LayoutView.scale.toInt())
    }

    fun checkKeyboardVisibility(rootView: View) {
        val r = Rect()
        rootView.rootView.getWindowVisibleDisplayFrame(r)

        ViewAnimator.register {
            recalculateKeyboardHeight(r, it)
        }

        // A frame shorter than four fifths of the tallest height counts as the keyboard being
        // open: with viewHeight 2000, any frame under 1600.
        val minKeyboardHeight = (viewHeight / 5)

        if(r.height() < viewHeight - minKeyboardHeight) {
            delegates.forEach { listener ->
                listener.onKeyboardChanged(keyboardHeight / LayoutView.scale, true, 0.15f)
            }
        } else if (r.height() >= (viewHeight - minKeyboardHeight)) {
            delegates.forEach { listener ->
                listener.onKeyboardAnimate(0.15f)
            }
        }

        // viewHeight only grows, so it keeps the keyboard-free height as the reference.
        if (r.height() > viewHeight) {
            viewHeight = r.height()
        }
    }

    override fun addDelegate(delegate: KeyboardHeightListener) {
        delegateList.addDelegate(delegate)
    }

    override fun removeDelegate(delegate: KeyboardHeightListener) {
        delegateList.removeDelegate(delegate)
    }

    override val delegates: ArrayList<KeyboardHeightListener>
        get() = delegateList.delegates
}
