package com.welnemex.android.utils

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.LocalDate
import java.util.Date

object DateUtil {

    /** The clock the app reads, so tests can set the time. */
    interface CurrentTimeProvider {
        /** Wall-clock time in epoch milliseconds. */
        fun currentTime(): Long

        /** Milliseconds since boot, unaffected by changes to the wall clock. */
        fun elapsedRealtime(): Long
    }

    /** Epoch milliseconds of an ISO-8601 date-time ("2021-03-04T05:06:07Z"). */
    @JvmStatic
    fun getDateTimeFromString(dateTime: String): Long = DateTime.parse(dateTime).millis

    /** Epoch milliseconds of the start of [date] in UTC. */
    @JvmStatic
    fun getTimestampAtStartOfDay(date: LocalDate): Long =
        date.toDateTimeAtStartOfDay(DateTimeZone.UTC).millis

    /** Today's calendar date (device zone) at midnight UTC, the form dates without a time are kept in. */
    @JvmStatic
    fun getTimelessDateFromToday(): Date = Date(getTimestampAtStartOfDay(LocalDate.now()))

    @JvmStatic
    fun isDateInFuture(timestamp: Long): Boolean = timestamp > System.currentTimeMillis()
}
