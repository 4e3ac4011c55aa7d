/*
 * Launch categories that DeepLinkParser assigns to an incoming intent.
 */
package com.calbeza.sportsbook

enum class LaunchType {
    DEEPLINK,
    INSTANT_BET,
    NORMAL_LINK,
    MEMBERS,
    NORMAL,
    NOTIFICATION
}
