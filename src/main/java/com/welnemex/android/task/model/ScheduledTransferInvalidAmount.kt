/*
 * Reports an invalid scheduled-transfer amount by posting the matching event for the task. The
 * operation ID, context and dependencies are unused.
 */
package com.welnemex.android.task.model

import arrow.core.Option
import com.welnemex.android.network.TaskContext
import java.util.UUID

object ScheduledTransferInvalidAmount : TaskEvent {
  override suspend fun process(
    taskId: String,
    operationId: Option<UUID>,
    taskContext: TaskContext,
    eventPoster: EventPoster,
    dependencies: TaskEventDependencies
  ) {
    eventPoster.post(ScheduledTransferInvalidAmountEvent(taskId))
  }
}
