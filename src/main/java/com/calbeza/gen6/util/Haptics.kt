/*
 * Plays haptic feedback on a given view for error, long press, selection, success and warning.
 * Each call launches a coroutine on the main dispatcher, turns on haptic feedback for the view and
 * performs one feedback constant. It picks the newer API 30 constants when the cached version
 * check allows, and older constants otherwise. Success and Warning produce the same feedback.
 */
package com.calbeza.gen6.util

import android.annotation.SuppressLint
import android.os.Build
import android.view.HapticFeedbackConstants
import com.calbeza.gen6.ui.LayoutView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The API 30 constants are referenced directly but are only chosen at run time after the version
 * check.
 */
@SuppressLint("InlinedApi")
class Haptics {

    companion object {

        // CONFIRM, REJECT and GESTURE_START are only available from API 30
        private val sdk30SupportLazy = lazy({
            val version = Build.VERSION.SDK_INT
            version >= 30
        })

        /**
         * The SDK version is read once, on the first call, and the result is reused afterwards.
         */
        private fun isSdk30OrAbove(): Boolean {
            return sdk30SupportLazy.value
        }

        fun Error(context: LayoutView) {
            // Each call starts a new scope on the main dispatcher.
            CoroutineScope(Dispatchers.Main).launch {
                context.apply {
                    // performHapticFeedback without flags does nothing while the view's haptic
                    // setting is off, so the setting is switched on first and left on afterwards.
                    isHapticFeedbackEnabled = true
                    performHapticFeedback(
                        if (isSdk30OrAbove()) HapticFeedbackConstants.REJECT else HapticFeedbackConstants.LONG_PRESS
                    )
                }
            }
        }

        fun LongPress(context: LayoutView) {
            CoroutineScope(Dispatchers.Main).launch {
                context.apply {
                    isHapticFeedbackEnabled = true
                    performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                }
            }
        }

        fun Selection(context: LayoutView) {
            CoroutineScope(Dispatchers.Main).launch {
                context.apply {
                    isHapticFeedbackEnabled = true
                    performHapticFeedback(
                        if (isSdk30OrAbove()) HapticFeedbackConstants.GESTURE_START else HapticFeedbackConstants.VIRTUAL_KEY
                    )
                }
            }
        }

        fun Success(context: LayoutView) {
            CoroutineScope(Dispatchers.Main).launch {
                context.apply {
                    isHapticFeedbackEnabled = true
                    performHapticFeedback(
                        if (isSdk30OrAbove()) HapticFeedbackConstants.CONFIRM else HapticFeedbackConstants.VIRTUAL_KEY
                    )
                }
            }
        }

        fun Warning(context: LayoutView) {
            CoroutineScope(Dispatchers.Main).launch {
                context.apply {
                    isHapticFeedbackEnabled = true
                    performHapticFeedback(
                        if (isSdk30OrAbove()) HapticFeedbackConstants.CONFIRM else HapticFeedbackConstants.VIRTUAL_KEY
                    )
                }
            }
        }
    }
}
