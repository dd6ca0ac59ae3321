package com.welnemex.android.sync.persistence

/**
 * Measures how long a sync takes to reach each milestone.
 */
interface SyncTimingCoordinator {
    fun startTiming()
    fun firstAccountBalanceReceived()
    fun accountDataUpdatedFromGet()
    fun allDataUpdatedFromGets()
    fun allDataUpdated()
    fun cleanup()
}
