package com.welnemex.android.ach.presentation.recipient

import com.welnemex.android.ach.model.HistoricalAchBatchRecipient
import com.welnemex.android.common.ui.ThemedText

/**
 * Model for displaying the history view of an ACH batch transaction recipient.
 */
data class HistoricalAchBatchRecipientDisplayModel(
    val recipient: HistoricalAchBatchRecipient,
    val name: ThemedText,
    val maskedAccountNumber: ThemedText,
    val amount: ThemedText,
    val transactionType: ThemedText,
    // Used for displaying dividers in the paging recycler view.
    val showBottomDivider: Boolean,
    // Total number of recipients, reported back to the screen whenever an item is bound.
    val totalRecipientCount: Long
)
