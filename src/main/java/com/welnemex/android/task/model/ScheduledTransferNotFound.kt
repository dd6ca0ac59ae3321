/*
 * Drops the local copy of a scheduled transfer that the task reports as missing, then posts a
 * not-found event carrying the task id.
 */
package com.welnemex.android.task.model

import arrow.core.Option
import com.welnemex.android.network.TaskContext
import com.welnemex.android.transfer.legacy.model.TransferId
import java.util.UUID

object ScheduledTransferNotFound : TaskEvent {
  override suspend fun process(
    taskId: String,
    operationId: Option<UUID>,
    taskContext: TaskContext,
    eventPoster: EventPoster,
    dependencies: TaskEventDependencies,
  ) {
    if (taskContext is TaskContext.Transfer) {
      // A context that is not a transfer, or an empty transferId, skips the delete, but the event
      // below is still posted.
      taskContext.transferId.orNull()?.let { id ->
        dependencies.transferLocalDataSource.deleteTransfer(TransferId(id))
      }
    }

    eventPoster.post(
      ScheduledTransferNotFoundEvent(taskId),
    )
  }
}
