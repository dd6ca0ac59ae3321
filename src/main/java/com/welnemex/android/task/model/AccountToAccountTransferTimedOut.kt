package com.welnemex.android.task.model

import arrow.core.Option
import com.welnemex.android.network.TaskContext
import java.util.UUID

/**
 * Notifies that an interactive transfer has failed to complete in the required time.
 */
object AccountToAccountTransferTimedOut : TaskEvent {
    override suspend fun process(
        taskId: String,
        operationId: Option<UUID>,
        taskContext: TaskContext,
        eventPoster: EventPoster,
        dependencies: TaskEventDependencies,
    ) {
        // This is posted whatever the task context. The event carries the task id alone, not the
        // operation id.
        eventPoster.post(AccountToAccountTransferTimedOutEvent(taskId))
    }
}
