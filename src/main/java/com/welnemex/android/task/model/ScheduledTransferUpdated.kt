/*
 * Writes the event's transfer through the transfer data source's update, with no active check and
 * no event posted; the task id and context are unused.
 */
package com.welnemex.android.task.model

import arrow.core.Option
import com.welnemex.android.network.TaskContext
import com.welnemex.android.transfer.legacy.model.Transfer
import java.util.UUID

data class ScheduledTransferUpdated(
  val transfer: Transfer,
) : TaskEvent {
  override suspend fun process(
    taskId: String,
    operationId: Option<UUID>,
    taskContext: TaskContext,
    eventPoster: EventPoster,
    dependencies: TaskEventDependencies,
  ) {
    dependencies.transferLocalDataSource.updateTransfer(transfer)
  }
}
