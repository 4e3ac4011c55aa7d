/*
 * Sends a breach status update to the set-limit-breaches endpoint as a GET with URL variables.
 * Only an error handler is attached, and it logs failures at info level.
 */
package com.calbeza.mainmodule

import app.profiling.BitMixer
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.net.HTTPLoader
import com.calbeza.gen6.net.UrlParams

class LimitBreachApi {
    fun setLimitBreaches(breachStatus: Int, breachIDs: List<Int>) {
        val mLoader = HTTPLoader()
        val mOpts =
            HTTPLoader.RequestOptions().apply {
                method = HTTPLoader.HttpMethod.GET
                urlVariables =
                    UrlParams().apply {
                        put("BreachStatus", breachStatus.toString())
                        if (breachIDs.isNotEmpty()) {
                            // IDs are comma-joined, so [3, 7] becomes "3,7". With an empty list
                            // this parameter is left out and only BreachStatus is sent.
                            put("UserBreachInformationID", breachIDs.joinToString(","))
                        }
                    }
            }
        mLoader
            .performLoad(
                url = "${AppGlobals.baseUrl()}/greeceresponsiblegamblingapi/setlimitbreaches",
                options = mOpts,
            )
        mLoader.onStringError = { error -> handleSetLimitBreachesError(error) }
    }

    private companion object {
        private fun handleSetLimitBreachesError(error: String) {
            AppGlobals.logger.info("setlimitbreaches API failed", BitMixer.label("Error: ", error))
        }
    }
}
