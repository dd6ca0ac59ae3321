package com.welnemex.grip.travelnotice.presentation

import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.Date

/** A travel notice's days as the screens show and read them (MM/dd/yyyy), each the start of its UTC day. */
object TravelNoticeDates {
    private val format = DateTimeFormatter.ofPattern("MM/dd/yyyy")

    fun format(date: Date): String = date.toInstant().atZone(ZoneOffset.UTC).toLocalDate().format(format)

    fun parse(text: String): Date? = try {
        Date.from(LocalDate.parse(text.trim(), format).atStartOfDay().toInstant(ZoneOffset.UTC))
    } catch (e: DateTimeParseException) {
        null
    }
}
