/*
 * Applies a successful scheduled-transfer update to local storage and announces it with both the
 * previous and the updated transfer.
 */
package com.welnemex.android.task.model

import arrow.core.Option
import com.welnemex.android.network.TaskContext
import com.welnemex.android.transfer.legacy.model.Transfer
import com.welnemex.android.transfer.legacy.model.TransferId
import java.util.UUID

data class ScheduledTransferUpdateSuccessful(
  val transfer: Transfer,
  val inactivatedTransferId: TransferId?,
) : TaskEvent {
  override suspend fun process(
    taskId: String,
    operationId: Option<UUID>,
    taskContext: TaskContext,
    eventPoster: EventPoster,
    dependencies: TaskEventDependencies,
  ) {
    // Read before any delete or update so the event holds the stored transfer as it was; null when
    // the context is not a transfer or carries no id.
    val previousTransfer =
      (taskContext as? TaskContext.Transfer)?.transferId?.orNull()?.let { id ->
        dependencies.transferLocalDataSource.getTransfer(TransferId(id))
      }

    inactivatedTransferId?.let { transferId ->
      dependencies.transferLocalDataSource.deleteTransfer(transferId)
    }

    // Only a transfer whose active flag is true is written back; false or null skips the write,
    // yet the event still carries it.
    if (transfer.active == true) {
      dependencies.transferLocalDataSource.updateTransfer(transfer)
    }

    eventPoster.post(
      ScheduledTransferUpdateSuccessEvent(
        taskId = taskId,
        previousTransfer = previousTransfer,
        updatedTransfer = transfer,
      ),
    )
  }
}
