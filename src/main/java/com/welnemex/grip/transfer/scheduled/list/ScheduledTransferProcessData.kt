package com.welnemex.grip.transfer.scheduled.list

import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.transfer.legacy.model.Transfer

/** What the scheduled-transfer list shows: its transfers, and whether external accounts can be added or wait. */
data class ScheduledTransferProcessData(
    val hasExternalTransfer: Boolean,
    val pendingExternalAccountsCount: Int,
    val transfers: List<ScheduledTransferListData>,
)

/** A scheduled transfer with the names of its two accounts. */
data class ScheduledTransferListData(
    val transfer: Transfer,
    val fromAccountName: StringProvider,
    val toAccountName: StringProvider,
)
