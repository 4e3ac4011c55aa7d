package com.calbeza.gen6.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Formats dates for logs and labels.
 */
object DateUtil {
    /**
     * Patterns follow SimpleDateFormat: MM is the month and mm the minutes.
     */
    enum class DateFormat(val pattern: String) {
        DayMonthHoursMins("dd/MM HH:mm"),
        DayMonthYear("dd/MM/yyyy"),
        HoursMins("HH:mm"),
        /** The members API's dates, with and without milliseconds. */
        MembersFullDate("yyyy-MM-dd'T'HH:mm:ss.SSS"),
        MembersFullDateNoMS("yyyy-MM-dd'T'HH:mm:ss")
    }

    /**
     * A new formatter is made on each call, since one SimpleDateFormat must not be shared between
     * threads.
     */
    fun formatDate(date: Date, format: DateFormat): String = SimpleDateFormat(format.pattern, Locale.UK).format(date)

    /** The date that the text gives in the format, or null when it doesn't parse. */
    fun parse(text: String, format: DateFormat): Date? =
        SimpleDateFormat(format.pattern, Locale.UK).parse(text, java.text.ParsePosition(0))
}
