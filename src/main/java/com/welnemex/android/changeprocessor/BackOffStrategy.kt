package com.welnemex.android.changeprocessor

/** How long to wait before the [attempt]th retry (1 for the first) of failed changes. */
interface BackOffStrategy {
    fun delayMillis(attempt: Int): Long
}
