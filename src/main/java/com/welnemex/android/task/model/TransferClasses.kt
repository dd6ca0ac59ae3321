/*
 * Holds transfer classes sent for a task; processing posts them with the task ID as one event.
 */
package com.welnemex.android.task.model

import arrow.core.Option
import com.welnemex.android.aggtransfer.model.TransferClass
import com.welnemex.android.network.TaskContext
import java.util.UUID

data class TransferClasses(
    val classes: List<TransferClass>
): TaskEvent {
    override suspend fun process(
        taskId: String,
        operationId: Option<UUID>,
        taskContext: TaskContext,
        eventPoster: EventPoster,
        dependencies: TaskEventDependencies
    ) {
        // There is no check here, so an empty list is posted too.
        eventPoster.post(TransferClassesReceivedEvent(taskId, classes))
    }
}
