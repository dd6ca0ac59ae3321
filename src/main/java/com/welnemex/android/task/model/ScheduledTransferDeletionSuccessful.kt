/*
 * Handles a deleted scheduled transfer by removing it from the local store when its ID is known.
 * It then always posts a success event for the task.
 */
package com.welnemex.android.task.model

import arrow.core.Option
import com.welnemex.android.network.TaskContext
import com.welnemex.android.transfer.legacy.model.TransferId
import java.util.UUID

object ScheduledTransferDeletionSuccessful : TaskEvent {
  override suspend fun process(
    taskId: String,
    operationId: Option<UUID>,
    taskContext: TaskContext,
    eventPoster: EventPoster,
    dependencies: TaskEventDependencies
  ) {
    // Only a Transfer context with a defined ID yields a TransferId. Any other context skips the
    // local delete.
    val transferId = (taskContext as? TaskContext.Transfer)?.transferId?.orNull()?.let(::TransferId)

    transferId?.let {
      dependencies.transferLocalDataSource.deleteTransfer(it)
    }

    eventPoster.post(ScheduledTransferDeletionSuccessEvent(taskId))
  }
}
