/*
 * Holds a link scheme and sportsbook path as private constants.
 */
package com.calbeza.sportsbook

object DeepLinkConstants {
    private const val SCHEME = "exampleapp"
    private const val SPORTSBOOK_PATH = "sb"
}
