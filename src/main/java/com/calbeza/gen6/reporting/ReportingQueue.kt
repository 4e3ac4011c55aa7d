/*
 * Keeps one process-wide list of error strings. logError stamps each with the current day, month,
 * hours and minutes and appends it, and toArr copies the list into a new array.
 */
package com.calbeza.gen6.reporting

import com.calbeza.gen6.util.DateUtil
import java.util.Calendar

class ReportingQueue {
    companion object {
        /**
         * Created on first use, and nothing here ever removes entries.
         */
        private val errors: Lazy<ArrayList<String>> = lazy { ArrayList<String>() }

        private fun getErrorList(): ArrayList<String> {
            return errors.value
        }

        fun toArr(): Array<String> = getErrorList().toTypedArray()

        fun logError(error: String) {
            getErrorList().add("${DateUtil.formatDate(Calendar.getInstance().time, DateUtil.DateFormat.DayMonthHoursMins)} $error")
        }
    }
}
