/*
 * Holds a list of breach records, each of which turns its timestamp text into a Date again on
 * every read.
 */
package com.calbeza.mainmodule

import com.calbeza.gen6.data.DataModel
import com.calbeza.gen6.util.DateUtil
import java.util.Date

@DataModel
internal data class Breaches (
        var breaches: ArrayList<Breach>
){

    @DataModel
    data class Breach (
            var breachTypeId : Int,
            var breachDateTime : String,
            var isBreachOne : String)     {

        val breachDate: Date?
            get() = breachDateTime?.let {
               // Tries the full-date format with milliseconds first, then the one without, and
               // yields null when neither parses.
               DateUtil.parse(it, DateUtil.DateFormat.MembersFullDate) ?: DateUtil.parse(it, DateUtil.DateFormat.MembersFullDateNoMS)}

    }
}
