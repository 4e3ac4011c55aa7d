/*
 * Applies the same selector dispatch to four stored arguments and reaches card stack, biometric
 * login and in-app message handlers. Each branch casts the untyped fields to its target's types
 * only when invoked.
 */
package com.calbeza.cardstack

import com.calbeza.loginmodule.BiometricLoginPrompts
import com.calbeza.loginmodule.LoginPreferences
import com.calbeza.loginmodule.SessionCallbacks
import com.calbeza.optimovemodule.OptimoManager
import com.optimove.android.optimobile.InAppMessageInterceptorCallback
import config.ConfigType

/**
 * The primary constructor takes second before first, so positional callers must pass them in that
 * order.
 */
class ServiceCallFunction0(
    val second: Any?,
    val first: Any?,
    val third: Any?,
    val fourth: Any?,
    val selector: Int,
): () -> Unit {
    /**
     * Typed shortcut that swaps the first two arguments into primary order and fixes selector 1,
     * so invoke runs addCardCallback.
     */
    constructor(
        first: CardItem, second: CardStackView, third: Screenshot, fourth: CardItem
    ) : this(second, first, third, fourth, 1)

    override fun invoke(): Unit = when (selector) {
        0 -> CardStackView.loadCardWithUrlAction(
            second as CardStackView, first as CardItem, third as String, fourth as CardStackView.PlaceholderCard
        )
        1 -> CardStackView.addCardCallback(
            first as CardItem, second as CardStackView, third as Screenshot, fourth as CardItem
        )
        2 -> BiometricLoginPrompts.onDeclineBiometricsConfirmed(
            second as kotlin.jvm.internal.w_2, first as LoginPreferences, third as ConfigType<*>, fourth as SessionCallbacks
        )
        else -> OptimoManager.InAppHandler.handleMessage(
            second as OptimoManager, first as kotlin.jvm.internal.z_2, third as kotlin.jvm.internal.z_2,
            fourth as InAppMessageInterceptorCallback
        )
    }
}
