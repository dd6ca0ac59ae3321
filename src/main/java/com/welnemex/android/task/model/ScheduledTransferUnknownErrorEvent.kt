package com.welnemex.android.task.model

/** Posted while processing the task [taskId]. */
data class ScheduledTransferUnknownErrorEvent(val taskId: String)
