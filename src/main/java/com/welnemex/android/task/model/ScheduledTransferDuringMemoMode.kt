/*
 * Reacts to a scheduled transfer refused during memo mode by posting the matching event for the
 * task. Nothing is stored or read.
 */
package com.welnemex.android.task.model

import arrow.core.Option
import com.welnemex.android.network.TaskContext
import java.util.UUID

object ScheduledTransferDuringMemoMode : TaskEvent {
  override suspend fun process(
    taskId: String,
    operationId: Option<UUID>,
    taskContext: TaskContext,
    eventPoster: EventPoster,
    dependencies: TaskEventDependencies,
  ) {
    eventPoster.post(ScheduledTransferDuringMemoModeEvent(taskId))
  }
}
