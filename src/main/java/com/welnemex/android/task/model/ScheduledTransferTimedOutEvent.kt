package com.welnemex.android.task.model

/** Posted while processing the task [taskId]. */
data class ScheduledTransferTimedOutEvent(val taskId: String)
