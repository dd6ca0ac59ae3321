/*
 * Reacts to a scheduled-transfer timeout by posting a timed-out event keyed by the task id; no
 * local data is read or changed.
 */
package com.welnemex.android.task.model

import arrow.core.Option
import com.welnemex.android.network.TaskContext
import java.util.UUID

object ScheduledTransferTimedOut : TaskEvent {
  override suspend fun process(
    taskId: String,
    operationId: Option<UUID>,
    taskContext: TaskContext,
    eventPoster: EventPoster,
    dependencies: TaskEventDependencies,
  ) {
    eventPoster.post(
      ScheduledTransferTimedOutEvent(taskId),
    )
  }
}
