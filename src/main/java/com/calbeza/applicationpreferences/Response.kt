/*
 * Wraps the UserDataResults object that MOSUserPreferences.onData reads. The field is null when
 * the response omits it.
 */
package com.calbeza.applicationpreferences

import com.calbeza.gen6.data.DataModel

@DataModel
internal data class Response(
    var UserDataResults: UserDataResults? = null,
) {
    override fun toString(): String {
        return "Response(UserDataResults=$UserDataResults)"
    }
}
