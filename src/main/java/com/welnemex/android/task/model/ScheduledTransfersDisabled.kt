/*
 * Signals that scheduled transfers are disabled by posting an event tagged with the task id; it
 * reads and writes no local data.
 */
package com.welnemex.android.task.model

import arrow.core.Option
import com.welnemex.android.network.TaskContext
import java.util.UUID

object ScheduledTransfersDisabled : TaskEvent {
  override suspend fun process(
    taskId: String,
    operationId: Option<UUID>,
    taskContext: TaskContext,
    eventPoster: EventPoster,
    dependencies: TaskEventDependencies,
  ) {
    eventPoster.post(
      ScheduledTransfersDisabledEvent(taskId),
    )
  }
}
