package com.welnemex.android.task.model

import arrow.core.Option
import com.welnemex.android.network.TaskContext
import java.util.UUID

/**
 * An event published by the server for a task. [process] applies it to the local data sources
 * and may post a matching event through the [EventPoster].
 */
sealed interface TaskEvent {
  /**
   * Implementations ignore arguments they do not need, such as operationId everywhere except
   * TaskEnded.
   */
  suspend fun process(
    taskId: String,
    operationId: Option<UUID>,
    taskContext: TaskContext,
    eventPoster: EventPoster,
    dependencies: TaskEventDependencies,
  )
}
