package com.welnemex.android.utils.datetime

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeFormatterBuilder
import java.time.format.FormatStyle
import java.time.temporal.ChronoField

/** The clock the app reads the current instant from. */
interface Clock {
    fun now(): Instant

    object System : Clock {
        override fun now(): Instant = Instant.now()
    }
}

/** The calendar date of this instant in UTC. */
fun Instant.toLocalDate(): LocalDate = atZone(ZoneOffset.UTC).toLocalDate()

/** An ISO date ("2021-03-04"), or the date part of an ISO date-time. */
fun String.toLocalDate(): LocalDate = LocalDate.parse(take(10))

/**
 * ISO_DATE_TIME, reading a date-time without an offset as UTC. The offset is defaulted rather than
 * the zone overridden (withZone), as the Java 8 java.time of older Android releases lets an
 * override zone win over a parsed offset.
 */
private val isoDateTimeUtcByDefault: DateTimeFormatter = DateTimeFormatterBuilder()
    .append(DateTimeFormatter.ISO_DATE_TIME)
    .parseDefaulting(ChronoField.OFFSET_SECONDS, 0)
    .toFormatter()

/** An ISO-8601 instant ("2021-03-04T05:06:07Z"), with or without an offset. */
fun toInstant(isoDateTime: String): Instant =
    isoDateTimeUtcByDefault.parse(isoDateTime, Instant::from)

/** The date at medium length ("Mar 4, 2021"). */
fun LocalDate.singleDateFormat(): String = format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM))
