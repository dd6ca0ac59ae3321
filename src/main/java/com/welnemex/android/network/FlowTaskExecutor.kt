package com.welnemex.android.network

import arrow.core.Either
import com.welnemex.android.network.model.TaskResult
import kotlinx.coroutines.flow.Flow

/**
 * An executor which can handle multiple Results/responses from a task request.
 */
interface FlowTaskExecutor {
    /**
     * @param taskId Used to look up a specific request for execution
     * @param taskContext Optional Context object to pass in extra information for the request
     */
    suspend fun execute(
        taskId: TaskId,
        taskContext: TaskContext = TaskContext.None
    ): Flow<Either<TaskResult, Any>>
}
