/*
 * Carries a deposit amount; origin defaults to 0 and callback to empty.
 */
package com.calbeza.mainmodule

import com.calbeza.gen6.data.DataModel

@DataModel
internal data class LaunchQuickDepositPayload(
    var amount: Double,
    var origin: Int = 0,
    var callback: String = "") {
}
