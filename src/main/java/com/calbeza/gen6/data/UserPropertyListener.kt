package com.calbeza.gen6.data

import java.net.MalformedURLException
import java.net.URISyntaxException
import com.calbeza.loginmodule.ValueHolder

/**
 * Every callback has an empty default, so implementers override only the ones they need.
 */
interface UserPropertyListener {
    /**
     * Java callers must handle these URL exceptions.
     */
    @Throws(MalformedURLException::class, URISyntaxException::class)
    fun onUserRestored(user: ValueHolder) {}

    fun setUserFlag(user: ValueHolder, newValue: Boolean) {}

    fun setUserLevel(user: ValueHolder, newValue: Int) {}

    fun setUserVerified(user: ValueHolder, newValue: Boolean) {}

    fun setUserStatus(user: ValueHolder, newValue: OddsFormat) {}

    fun setUserEmail(user: ValueHolder, newValue: String) {}

    fun setUserName(user: ValueHolder, newValue: String) {}

    fun setUserToken(user: ValueHolder, newValue: String) {}

    fun setUserSession(user: ValueHolder, newValue: String) {}
}
