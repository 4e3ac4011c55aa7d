/*
 * Callback told of each cookie after CookieStore2 sets it.
 */
package com.calbeza.gen6.cookies

import java.net.HttpCookie

interface CookieListener {

    fun onCookieChanged(cookie: HttpCookie)

}
