/*
 * Posts SubscriberLockedEvent as it is, with no task id or operation id attached, and touches no
 * local data.
 */
package com.welnemex.android.task.model

import arrow.core.Option
import com.welnemex.android.network.TaskContext
import java.util.UUID

object SubscriberLocked : TaskEvent {
  override suspend fun process(
    taskId: String,
    operationId: Option<UUID>,
    taskContext: TaskContext,
    eventPoster: EventPoster,
    dependencies: TaskEventDependencies,
  ) {
    eventPoster.post(SubscriberLockedEvent)
  }
}
