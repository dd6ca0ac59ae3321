/*
 * Stateless singleton that turns a no-transfer-accounts task report into one posted event.
 */
package com.welnemex.android.task.model

import arrow.core.Option
import com.welnemex.android.network.TaskContext
import java.util.UUID

object TransferAccountsNotFound : TaskEvent {
    override suspend fun process(
        taskId: String,
        operationId: Option<UUID>,
        taskContext: TaskContext,
        eventPoster: EventPoster,
        dependencies: TaskEventDependencies
    ) {
        // Only taskId is forwarded; other arguments go unused.
        eventPoster.post(TransferAccountsNotFoundEvent(taskId))
    }
}
