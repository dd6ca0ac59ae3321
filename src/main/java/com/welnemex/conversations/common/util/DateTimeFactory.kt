package com.welnemex.conversations.common.util

import android.os.SystemClock
import java.util.Date

/**
 * The one source of wall-clock and monotonic time, so tests and callers read the same clock.
 */
open class DateTimeFactory {
    open fun now(): Date = Date()

    open fun elapsedRealtime(): Long = SystemClock.elapsedRealtime()
}
