package com.welnemex.android.sync.model

/**
 * The sync state of the whole sync and of each kind of data the dashboard shows.
 */
data class SyncStatuses(
    val syncStatus: SyncStatus,
    val transactionsSyncStatus: SyncStatus,
    val messagesSyncStatus: SyncStatus,
    val depositsSyncStatus: SyncStatus,
    val transfersSyncStatus: SyncStatus,
    val cardsSyncStatus: SyncStatus,
    val paymentsSyncStatus: SyncStatus,
)
