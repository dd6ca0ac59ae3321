/*
 * Measures how long after startTiming each named sync milestone is first reached, and writes that
 * time with the package name to the app log. The four milestone overrides all go through one
 * synchronized helper, which shares startedAt and the reported set with startTiming and cleanup.
 * Milestones arriving before startTiming or after cleanup are dropped.
 */
package com.welnemex.grip.sync

import android.os.SystemClock
import com.google.firebase.perf.FirebasePerformance
import com.welnemex.android.sync.persistence.SyncTimingCoordinator
import com.welnemex.android.utils.Logs
import com.welnemex.grip.GripLibApplication

/**
 * Times one sync from [startTiming] to each milestone. Each milestone is reported once per
 * sync, and only while performance collection is switched on.
 */
class FirebaseSyncTimingCoordinator(
    private val application: GripLibApplication,
    private val performance: FirebasePerformance,
) : SyncTimingCoordinator {

    private var startedAt: Long? = null
    private val reported = mutableSetOf<String>()

    @Synchronized
    override fun startTiming() {
        startedAt = SystemClock.elapsedRealtime()
        reported.clear()
    }

    override fun firstAccountBalanceReceived() = milestone("first_account_balance_received")

    override fun accountDataUpdatedFromGet() = milestone("account_data_updated_from_get")

    override fun allDataUpdatedFromGets() = milestone("all_data_updated_from_gets")

    override fun allDataUpdated() = milestone("all_data_updated")

    @Synchronized
    override fun cleanup() {
        startedAt = null
        reported.clear()
    }

    @Synchronized
    private fun milestone(name: String) {
        val start = startedAt ?: return
        // Collection is checked before add, so a milestone skipped while collection is off is not
        // marked and can still be logged later in the same sync.
        if (!performance.isPerformanceCollectionEnabled || !reported.add(name)) return
        // Example: started at 1,000 ms elapsed and called at 3,500 ms, this logs the package name
        // followed by "sync all_data_updated after 2500 ms".
        Logs.logMessage("${application.packageName} sync $name after ${SystemClock.elapsedRealtime() - start} ms")
    }
}
