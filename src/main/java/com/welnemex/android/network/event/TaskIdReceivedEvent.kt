package com.welnemex.android.network.event

import java.util.UUID

/**
 * Posted when the server has started the task [taskId] for the operation [operationId].
 */
data class TaskIdReceivedEvent(val operationId: UUID, val taskId: String)
