/*
 * The top-level shape of the user-data response that Gson fills in MOSUserPreferences.onData.
 */
package com.calbeza.applicationpreferences

import com.calbeza.gen6.data.DataModel

@DataModel
internal data class MOSPayload(
    val Success: String? = null,
    val Response: Response? = null,
) {
    override fun toString(): String {
        return "MOSPayload(Success=$Success, Response=$Response)"
    }
}
