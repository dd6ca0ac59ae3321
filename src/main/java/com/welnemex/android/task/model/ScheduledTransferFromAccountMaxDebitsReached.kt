/*
 * Reports that the source account reached its maximum number of debits by posting the matching
 * event for the task. No local data is changed.
 */
package com.welnemex.android.task.model

import arrow.core.Option
import com.welnemex.android.network.TaskContext
import java.util.UUID

object ScheduledTransferFromAccountMaxDebitsReached : TaskEvent {
  override suspend fun process(
    taskId: String,
    operationId: Option<UUID>,
    taskContext: TaskContext,
    eventPoster: EventPoster,
    dependencies: TaskEventDependencies
  ) {
    eventPoster.post(ScheduledTransferMaxDebitsReachedEvent(taskId))
  }
}
