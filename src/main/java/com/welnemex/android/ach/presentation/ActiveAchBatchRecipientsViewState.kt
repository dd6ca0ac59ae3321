/*
 * State for the recipients screen. recipientsLoadState stays null until the first paging load
 * state is reported.
 */
package com.welnemex.android.ach.presentation

import androidx.paging.CombinedLoadStates

internal data class ActiveAchBatchRecipientsViewState(
    val totalRecipientCount: Long,
    val batchCreditAmount: String,
    val batchDebitAmount: String,
    val recipientsLoadState: CombinedLoadStates?
)
