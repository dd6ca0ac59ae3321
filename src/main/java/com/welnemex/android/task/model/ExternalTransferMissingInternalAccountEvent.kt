package com.welnemex.android.task.model

/** Posted while processing the task [taskId]. */
data class ExternalTransferMissingInternalAccountEvent(val taskId: String)
