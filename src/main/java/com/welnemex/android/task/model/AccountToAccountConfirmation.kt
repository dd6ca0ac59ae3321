/*
 * Handles the task event saying that an interactive transfer awaits confirmation, by posting one
 * event that carries only the task id; the operation id, context and dependencies are ignored.
 */
package com.welnemex.android.task.model

import arrow.core.Option
import com.welnemex.android.network.TaskContext
import java.util.UUID

/**
 * Notifies that an interactive transfer is awaiting confirmation.
 */
object AccountToAccountConfirmation : TaskEvent {
    override suspend fun process(
        taskId: String,
        operationId: Option<UUID>,
        taskContext: TaskContext,
        eventPoster: EventPoster,
        dependencies: TaskEventDependencies,
    ) {
        eventPoster.post(AccountToAccountConfirmationEvent(taskId))
    }
}
