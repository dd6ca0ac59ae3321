package com.welnemex.android.dashboard.presentation.transfer

import com.welnemex.android.transfer.legacy.model.Transfer
import com.welnemex.android.transferaccount.model.TransferAccount

/**
 * A transfer of the transfers card with the accounts it moves money between, where they are known.
 */
data class DisplayTransfer(
    val transfer: Transfer,
    val fromAccount: TransferAccount?,
    val toAccount: TransferAccount?,
)
