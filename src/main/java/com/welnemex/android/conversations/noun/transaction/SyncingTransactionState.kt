/*
 * Tracks a transaction sync as one of three states: idle, in progress, or failed.
 */
package com.welnemex.android.conversations.noun.transaction

sealed class SyncingTransactionState {
    object NotSyncing : SyncingTransactionState()
    object Syncing : SyncingTransactionState()
    object Failed : SyncingTransactionState()
}
