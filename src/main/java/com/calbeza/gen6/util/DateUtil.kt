package com.calbeza.gen6.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Formats dates for logs and labels.
 */
object DateUtil {
    enum class DateFormat(val pattern: String) {
        DayMonthHoursMins("dd/MM HH:mm")
    }

    fun formatDate(date: Date, format: DateFormat): String = SimpleDateFormat(format.pattern, Locale.UK).format(date)
}
