/*
 * Reports an unknown scheduled-transfer error by posting an event with only the task id; the
 * operation id, context and dependencies go unused.
 */
package com.welnemex.android.task.model

import arrow.core.Option
import com.welnemex.android.network.TaskContext
import java.util.UUID

object ScheduledTransferUnknownError : TaskEvent {
  override suspend fun process(
    taskId: String,
    operationId: Option<UUID>,
    taskContext: TaskContext,
    eventPoster: EventPoster,
    dependencies: TaskEventDependencies,
  ) {
    eventPoster.post(
      ScheduledTransferUnknownErrorEvent(
        taskId,
      ),
    )
  }
}
