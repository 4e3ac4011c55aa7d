/*
 * Request codes sent with activity launches so results can be matched. The values must stay
 * distinct.
 */
package com.calbeza.sportsbook

enum class IntentRequestCode(
    val requestCode: Int
) {
    CARD_IO(1),
    CUSTOM_TABS(2)
}
