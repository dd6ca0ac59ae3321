package com.welnemex.android.task.model

import com.welnemex.android.transfer.legacy.model.Transfer

/** Posted when a scheduled transfer was changed; [previousTransfer] is the stored copy before. */
data class ScheduledTransferUpdateSuccessEvent(
    val taskId: String,
    val previousTransfer: Transfer?,
    val updatedTransfer: Transfer,
)
