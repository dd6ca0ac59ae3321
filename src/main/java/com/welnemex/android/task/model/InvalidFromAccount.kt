/*
 * Handles an invalid source account for the task by posting an event with its task id, leaving
 * local data untouched.
 */
package com.welnemex.android.task.model

import arrow.core.Option
import com.welnemex.android.network.TaskContext
import java.util.UUID

object InvalidFromAccount : TaskEvent {
    override suspend fun process(taskId: String, operationId: Option<UUID>, taskContext: TaskContext, eventPoster: EventPoster, dependencies: TaskEventDependencies) {
        eventPoster.post(InvalidFromAccountEvent(taskId))
    }
}
