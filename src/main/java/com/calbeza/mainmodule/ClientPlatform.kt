/*
 * Lists two client platforms; the constructor code parameter is not stored.
 */
package com.calbeza.mainmodule

enum class ClientPlatform(code:Int) {
    OS(0),
    APP(0)
}
