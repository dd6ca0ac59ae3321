/*
 * Removes a scheduled transfer from local storage when the task reports it inactivated, using the
 * carried transfer id. No event is posted.
 */
package com.welnemex.android.task.model

import arrow.core.Option
import com.welnemex.android.network.TaskContext
import com.welnemex.android.transfer.legacy.model.TransferId
import java.util.UUID

data class InactivatedScheduledTransfer(val id: TransferId) : TaskEvent {
    override suspend fun process(taskId: String, operationId: Option<UUID>, taskContext: TaskContext, eventPoster: EventPoster, dependencies: TaskEventDependencies) {
        dependencies.transferLocalDataSource.deleteTransfer(id)
    }
}
