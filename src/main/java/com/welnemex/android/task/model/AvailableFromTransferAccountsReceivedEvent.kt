package com.welnemex.android.task.model

import com.welnemex.android.aggtransfer.model.InteractiveTransferAccountVo

/** Posted with the accounts an account-to-account transfer may come from. */
data class AvailableFromTransferAccountsReceivedEvent(
    val taskId: String,
    val transferAccounts: List<InteractiveTransferAccountVo>,
)
