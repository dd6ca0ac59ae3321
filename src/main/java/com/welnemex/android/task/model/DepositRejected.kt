package com.welnemex.android.task.model

import arrow.core.Option
import com.welnemex.android.network.TaskContext
import java.util.UUID

/**
 * Emitted when a submitted deposit has been rejected. A [DepositRejectedEvent] carrying the
 * reason for the rejection is posted.
 */
internal data class DepositRejected(
    val reason: String
) : TaskEvent {
    override suspend fun process(
        taskId: TaskId,
        operationId: Option<UUID>,
        taskContext: TaskContext,
        eventPoster: EventPoster,
        dependencies: TaskEventDependencies
    ) {
        // Nothing is stored locally for a rejection. Only the event is posted, with an absent
        // operation id passed as null.
        eventPoster.post(
            DepositRejectedEvent(
                reason = reason,
                operationId = operationId.orNull()
            )
        )
    }
}
