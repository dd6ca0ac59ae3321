package com.welnemex.android.task.model

import com.welnemex.android.transfer.legacy.model.Transfer

/** Posted when a scheduled transfer was created. */
data class ScheduledTransferCreationSuccessEvent(val taskId: String, val transfer: Transfer)
