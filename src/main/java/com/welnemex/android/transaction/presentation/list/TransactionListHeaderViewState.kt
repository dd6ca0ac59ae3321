/*
 * What an account's transaction-list header shows: the name and balance, a last-updated label, up
 * to three optional sub-texts, the sync status and which icons appear.
 */
package com.welnemex.android.transaction.presentation.list

import com.welnemex.android.account.model.LastUpdatedChronometerViewState
import com.welnemex.android.sync.model.SyncStatus

data class TransactionListHeaderViewState(
    val name: String,
    val balance: String,
    val label: LastUpdatedChronometerViewState,
    val subTextViewState: Triple<LastUpdatedChronometerViewState?, LastUpdatedChronometerViewState?, LastUpdatedChronometerViewState?>,
    val syncStatus: SyncStatus,
    val showingLowBalanceAlertIcon: Boolean,
    val showingLabelInfoIcon: Boolean,
    val isPrimaryInstitution: Boolean,
)
