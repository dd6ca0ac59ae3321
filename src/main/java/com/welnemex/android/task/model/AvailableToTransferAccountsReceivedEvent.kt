package com.welnemex.android.task.model

import com.welnemex.android.aggtransfer.model.InteractiveTransferAccountVo

/** Posted with the accounts an account-to-account transfer may go to. */
data class AvailableToTransferAccountsReceivedEvent(
    val taskId: String,
    val transferAccounts: List<InteractiveTransferAccountVo>,
)
