package com.welnemex.grip.util

import android.os.SystemClock
import com.welnemex.android.utils.DateUtil
import org.joda.time.DateTime

/**
 * The current time from the device clock, and the time since boot for intervals.
 */
object DateTimeCurrentTimeProvider : DateUtil.CurrentTimeProvider {
    override fun currentTime(): Long = DateTime.now().millis

    override fun elapsedRealtime(): Long = SystemClock.elapsedRealtime()
}
