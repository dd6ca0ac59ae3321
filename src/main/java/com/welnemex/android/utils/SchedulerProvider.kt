package com.welnemex.android.utils

import io.reactivex.Scheduler

/**
 * The Rx schedulers the app subscribes and observes on.
 */
interface SchedulerProvider {
    fun io(): Scheduler
    fun ui(): Scheduler
    fun computation(): Scheduler
}
