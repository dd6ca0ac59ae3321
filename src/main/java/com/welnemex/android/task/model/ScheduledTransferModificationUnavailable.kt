/*
 * Reports that a scheduled transfer cannot be modified by posting the matching event for the task,
 * without reading or changing local data.
 */
package com.welnemex.android.task.model

import arrow.core.Option
import com.welnemex.android.network.TaskContext
import java.util.UUID

object ScheduledTransferModificationUnavailable : TaskEvent {
  override suspend fun process(
    taskId: String,
    operationId: Option<UUID>,
    taskContext: TaskContext,
    eventPoster: EventPoster,
    dependencies: TaskEventDependencies
  ) {
    eventPoster.post(ScheduledTransferModificationUnavailableEvent(taskId))
  }
}
