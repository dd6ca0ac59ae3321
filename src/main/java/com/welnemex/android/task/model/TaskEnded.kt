/*
 * Posts a task-ended event carrying the task id and the operation id, which becomes null when the
 * Option is empty.
 */
package com.welnemex.android.task.model

import arrow.core.Option
import com.welnemex.android.network.TaskContext
import java.util.UUID

object TaskEnded : TaskEvent {
  override suspend fun process(
    taskId: String,
    operationId: Option<UUID>,
    taskContext: TaskContext,
    eventPoster: EventPoster,
    dependencies: TaskEventDependencies,
  ) {
    eventPoster.post(TaskEndedEvent(taskId, operationId.orNull()))
  }
}
