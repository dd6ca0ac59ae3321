/*
 * Handles a created scheduled transfer. Only an active transfer is written to the local transfer
 * store, but the success event carrying the transfer is posted in every case.
 */
package com.welnemex.android.task.model

import arrow.core.Option
import com.welnemex.android.network.TaskContext
import com.welnemex.android.transfer.legacy.model.Transfer
import java.util.UUID

data class ScheduledTransferCreationSuccessful(
  val transfer: Transfer
) : TaskEvent {
  override suspend fun process(
    taskId: String,
    operationId: Option<UUID>,
    taskContext: TaskContext,
    eventPoster: EventPoster,
    dependencies: TaskEventDependencies
  ) {
    if (transfer.active) {
      dependencies.transferLocalDataSource.updateTransfer(transfer)
    }
    eventPoster.post(ScheduledTransferCreationSuccessEvent(taskId, transfer))
  }
}
