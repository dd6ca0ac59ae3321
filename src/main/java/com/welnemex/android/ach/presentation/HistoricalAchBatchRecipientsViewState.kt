/*
 * Immutable recipients screen snapshot; a null load state means none has been reported yet.
 */
package com.welnemex.android.ach.presentation

import androidx.paging.CombinedLoadStates

data class HistoricalAchBatchRecipientsViewState(
    val totalRecipientCount: Long,
    val batchCreditAmount: String,
    val batchDebitAmount: String,
    val recipientsLoadState: CombinedLoadStates?
)
