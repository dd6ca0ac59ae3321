package com.welnemex.android.transfer.legacy.usecase

import com.welnemex.android.network.TaskId

/** Posted on the bus once the server has accepted a scheduled-transfer change as a task. */
data class ScheduledTransferStarted(val taskId: TaskId)
