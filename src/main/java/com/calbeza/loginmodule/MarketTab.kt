/*
 * Four market tab choices, with no values attached.
 */
package com.calbeza.loginmodule

enum class MarketTab {
    DEFAULT,
    MY_TEAMS,
    STREAM,
    OTHERS_ON_REQUEST,
}
