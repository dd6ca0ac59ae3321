package com.welnemex.android.network.model

import com.welnemex.android.network.TaskId

/**
 * How a server task ended: it reported its end ([Success]), or polling it failed ([Error]).
 */
sealed class TaskResult {
    abstract val taskId: TaskId

    data class Success(override val taskId: TaskId) : TaskResult()
    data class Error(override val taskId: TaskId) : TaskResult()
}
