package com.welnemex.android.task.model

/** Posted when the server refused a scheduled transfer with a message to show. */
data class ScheduledTransferGenericErrorEvent(val taskId: String, val title: String, val message: String)
