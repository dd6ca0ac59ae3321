/*
 * Handles a missing internal account for an external transfer by posting a matching event tagged
 * with the task id, with no local data changes.
 */
package com.welnemex.android.task.model

import arrow.core.Option
import com.welnemex.android.network.TaskContext
import java.util.UUID

object ExternalTransferMissingInternalAccount : TaskEvent {
    override suspend fun process(taskId: String, operationId: Option<UUID>, taskContext: TaskContext, eventPoster: EventPoster, dependencies: TaskEventDependencies) {
        eventPoster.post(ExternalTransferMissingInternalAccountEvent(taskId))
    }
}
