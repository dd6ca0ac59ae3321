/*
 * Two values telling whether the transaction list is currently syncing.
 */
package com.welnemex.android.transaction.presentation.list

enum class TransactionListSyncState {
    NOT_SYNCING,
    SYNCING
}
