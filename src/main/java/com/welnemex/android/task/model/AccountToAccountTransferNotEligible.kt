/*
 * Handles the task event saying that an interactive transfer is not eligible, by posting one event
 * that carries only the task id; the other arguments are ignored.
 */
package com.welnemex.android.task.model

import arrow.core.Option
import com.welnemex.android.network.TaskContext
import java.util.UUID

/**
 * Notifies that an interactive transfer is not eligible.
 */
object AccountToAccountTransferNotEligible : TaskEvent {
    override suspend fun process(
        taskId: String,
        operationId: Option<UUID>,
        taskContext: TaskContext,
        eventPoster: EventPoster,
        dependencies: TaskEventDependencies,
    ) {
        eventPoster.post(AccountToAccountTransferNotEligibleEvent(taskId))
    }
}
