/*
 * Posts a login failure event for the task with a null message, so listeners get no failure text
 * in this case.
 */
package com.welnemex.android.task.model

import arrow.core.Option
import com.welnemex.android.network.TaskContext
import java.util.UUID

object LoginCompleteFailure : TaskEvent {
    override suspend fun process(
        taskId: String,
        operationId: Option<UUID>,
        taskContext: TaskContext,
        eventPoster: EventPoster,
        dependencies: TaskEventDependencies
    ) {
        LoginFailedEvent(taskId, null).let { eventPoster.post(it) }
    }
}
