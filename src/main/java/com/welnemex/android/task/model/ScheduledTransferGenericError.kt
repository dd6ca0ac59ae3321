/*
 * Carries a title and message for a failed scheduled transfer. Both are forwarded unchanged in an
 * error event tagged with the task ID, and local data is left untouched.
 */
package com.welnemex.android.task.model

import arrow.core.Option
import com.welnemex.android.network.TaskContext
import java.util.UUID

data class ScheduledTransferGenericError(val title: String, val message: String) : TaskEvent {
  override suspend fun process(
    taskId: String,
    operationId: Option<UUID>,
    taskContext: TaskContext,
    eventPoster: EventPoster,
    dependencies: TaskEventDependencies
  ) {
    eventPoster.post(ScheduledTransferGenericErrorEvent(taskId, title, message))
  }
}
