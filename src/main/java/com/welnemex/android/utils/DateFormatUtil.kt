package com.welnemex.android.utils

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateFormatUtil {
    private val UTC: TimeZone = TimeZone.getTimeZone("UTC")

    /** A date at medium length in the device zone ("Mar 4, 2021"). */
    @JvmStatic
    fun getSingleDateFormat(timestamp: Long): String =
        DateFormat.getDateInstance(DateFormat.MEDIUM).format(Date(timestamp))

    /** A date at medium length read in UTC, for dates kept as midnight UTC. */
    @JvmStatic
    fun getSingleDateFormatUTC(timestamp: Long): String =
        DateFormat.getDateInstance(DateFormat.MEDIUM).apply { timeZone = UTC }.format(Date(timestamp))

    @JvmStatic
    fun getSingleDateFormatUTC(date: Date): String = getSingleDateFormatUTC(date.time)

    /** "Thursday, Mar 4, 2021" read in UTC. */
    @JvmStatic
    fun getSingleDateFormatWithDayOfWeekUTC(timestamp: Long): String =
        SimpleDateFormat("EEEE, ", Locale.getDefault()).apply { timeZone = UTC }.format(Date(timestamp)) +
            getSingleDateFormatUTC(timestamp)
}
