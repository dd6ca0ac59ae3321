/*
 * Shifts a Date by whole days or minutes by converting the amount to milliseconds and returning a
 * new Date; negative amounts shift the other way.
 */
package com.welnemex.conversations.common.util

import java.util.Date
import java.util.concurrent.TimeUnit

fun Date.minusDays(days: Int): Date {
    return Date(this.time - TimeUnit.MILLISECONDS.convert(days.toLong(), TimeUnit.DAYS))
}

fun Date.plusMinutes(minutes: Int): Date {
    return Date(this.time + TimeUnit.MILLISECONDS.convert(minutes.toLong(), TimeUnit.MINUTES))
}

fun Date.minusMinutes(minutes: Int): Date {
    return Date(this.time - TimeUnit.MILLISECONDS.convert(minutes.toLong(), TimeUnit.MINUTES))
}
