/*
 * Holds the immutable state of the transaction list screen. Header, content and error dialog may
 * be null, while sync state and the swipe-refresh flag are always set.
 */
package com.welnemex.android.transaction.presentation.list

import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState

data class TransactionListViewState(
    val header: TransactionListHeaderViewState?,
    val content: TransactionListContentViewState?,
    val syncState: TransactionListSyncState,
    val swipeRefreshEnabled: Boolean,
    val errorDialog: ConfirmationDialogViewState?
)
