/*
 * Maps a login timeout to a generic LoginFailedEvent for the task, passing null as its second
 * argument.
 */
package com.welnemex.android.task.model

import arrow.core.Option
import com.welnemex.android.network.TaskContext
import java.util.UUID

object LoginTimedOut : TaskEvent {
    override suspend fun process(
        taskId: String,
        operationId: Option<UUID>,
        taskContext: TaskContext,
        eventPoster: EventPoster,
        dependencies: TaskEventDependencies
    ) {
        eventPoster.post(LoginFailedEvent(taskId, null))
    }
}
