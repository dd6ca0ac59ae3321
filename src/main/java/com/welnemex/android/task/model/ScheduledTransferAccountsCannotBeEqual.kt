/*
 * Posts a ScheduledTransferAccountsCannotBeEqualEvent for the task; being an object, it holds no
 * data and ignores its other inputs.
 */
package com.welnemex.android.task.model

import arrow.core.Option
import com.welnemex.android.network.TaskContext
import java.util.UUID

object ScheduledTransferAccountsCannotBeEqual : TaskEvent {
    override suspend fun process(
        taskId: String,
        operationId: Option<UUID>,
        taskContext: TaskContext,
        eventPoster: EventPoster,
        dependencies: TaskEventDependencies
    ) {
        eventPoster.post(ScheduledTransferAccountsCannotBeEqualEvent(taskId))
    }
}
