/*
 * Runs a bus task by its id, optionally with an operation UUID and a context.
 */
package com.welnemex.android.network

import com.welnemex.android.network.model.TaskResult
import java.util.UUID

interface BusTaskExecutor {
    suspend fun execute(
        taskId: TaskId,
        operationId: UUID? = null,
        taskContext: TaskContext = TaskContext.None
    ): TaskResult
}
