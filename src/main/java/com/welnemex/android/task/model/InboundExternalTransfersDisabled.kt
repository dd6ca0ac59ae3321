/*
 * Handles disabled inbound external transfers by posting a matching event with the task id.
 * Nothing is stored locally.
 */
package com.welnemex.android.task.model

import arrow.core.Option
import com.welnemex.android.network.TaskContext
import java.util.UUID

object InboundExternalTransfersDisabled : TaskEvent {
    override suspend fun process(taskId: String, operationId: Option<UUID>, taskContext: TaskContext, eventPoster: EventPoster, dependencies: TaskEventDependencies) {
        eventPoster.post(InboundExternalTransfersDisabledEvent(taskId))
    }
}
