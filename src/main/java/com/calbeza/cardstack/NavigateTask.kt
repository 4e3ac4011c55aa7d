/*
 * Packs a call and up to three arguments into a no-argument Function0, so the call can be handed
 * over now and run later through invoke. Each constructor places its arguments in the first,
 * second and third slots to suit its kind, and invoke casts them back for the branch that kind
 * selects. The stored values must have the types the chosen branch casts to, or invoke throws
 * ClassCastException.
 */
package com.calbeza.cardstack

import com.calbeza.gen6.navigation.NavigationManager
import com.calbeza.gen6.navigation.PageTab
import com.calbeza.loginmodule.BiometricLoginPrompts
import com.calbeza.loginmodule.SessionCallbacks
import com.calbeza.mainmodule.MainModule
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.w_2
import kotlin.jvm.internal.z_2
import app.modal.Modal

/**
 * A deferred call; [kind] selects which of the wrapped calls [invoke] runs
 * with the stored arguments.
 */
class NavigateTask private constructor(
    val kind: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?
) : Function0<Any?> {

    /**
     * General form usable for any kind: target goes to second, argument to third and extra to
     * first, so kind 3 expects extra to be an Int or null and kind 4 expects a Modal.
     */
    constructor(target: Any?, kind: Int, argument: Any?, extra: Any?) : this(
        kind = kind,
        first = extra,
        second = target,
        third = argument
    )

    constructor(card: CardItem, cardStackView: CardStackView, otherCard: CardItem) : this(
        kind = 0,
        first = cardStackView,
        second = card,
        third = otherCard
    )

    constructor(onRemove: z_2, cardStackView: CardStackView, card: CardItem) : this(
        kind = 2,
        third = onRemove,
        first = cardStackView,
        second = card
    )


    constructor(cardStackView: CardStackView, removedCard: CardItem, targetType: String) : this(
        kind = 1,
        second = removedCard,
        first = cardStackView,
        third = targetType
    )



    /**
     * Kinds 0 to 4 pick their wrapped call, any other value falls through to MainModule.selectTab,
     * and the wrapped call's return value is passed back.
     */
    override fun invoke(): Any? {
        return when (kind) {
            0 -> CardStackView.runCardPairAction(
                second as CardItem,
                first as CardStackView,
                third as CardItem
            )
            1 -> CardStackView.runCardTargetAction(
                first as CardStackView,
                second as CardItem,
                third as String
            )
            2 -> CardStackView.removeCardAndNotify(
                onRemove = third as z_2,
                cardStackView = first as CardStackView,
                card = second as CardItem
            )
            3 -> NavigationManager.navigateToPage(
                second as NavigationManager,
                third as String,
                first as Int?
            )
            4 -> BiometricLoginPrompts.handlePromptResult(
                second as w_2,
                third as SessionCallbacks,
                first as Modal
            )
            else -> MainModule.selectTab(
                second as MainModule,
                third as PageTab,
                first as String
            )
        }
    }
}
