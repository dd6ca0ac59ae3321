package com.welnemex.android.task.model

import java.util.UUID

/** Posted when the task [taskId] has ended, or polling it failed. */
data class TaskEndedEvent(val taskId: String, val operationId: UUID?)
