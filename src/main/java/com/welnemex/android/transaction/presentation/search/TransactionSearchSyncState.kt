package com.welnemex.android.transaction.presentation.search

/**
 * States for each sync operation.
 */
enum class TransactionSearchSyncState {
    /**
     * No accounts sync is running.
     */
    NOT_SYNCING,

    /**
     * One of the syncs is running.
     */
    SYNCING
}
