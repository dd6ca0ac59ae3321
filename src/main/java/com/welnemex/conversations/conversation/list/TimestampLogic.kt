package com.welnemex.conversations.conversation.list

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * How a message list dates an item, relative to now: the time for today, "Yesterday", the weekday
 * within the last week, the month and day within this year, and the full date before that.
 */
object TimestampLogic {
    fun messageDateText(now: Long, date: Long): String {
        val today = startOfDay(now)
        val day = startOfDay(date)
        val daysAgo = Math.round((today.timeInMillis - day.timeInMillis).toDouble() / DAY_MS).toInt()
        val pattern = when {
            daysAgo <= 0 -> "h:mm a"
            daysAgo == 1 -> return "Yesterday"
            daysAgo < 7 -> "EEEE"
            today.get(Calendar.YEAR) == day.get(Calendar.YEAR) -> "MMM d"
            else -> "M/d/yy"
        }
        return SimpleDateFormat(pattern, Locale.getDefault()).format(Date(date))
    }

    private fun startOfDay(time: Long): Calendar = Calendar.getInstance().apply {
        timeInMillis = time
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }

    private const val DAY_MS = 24L * 60 * 60 * 1000
}
