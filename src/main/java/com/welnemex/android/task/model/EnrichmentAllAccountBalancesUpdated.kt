package com.welnemex.android.task.model

import arrow.core.Option
import com.welnemex.android.network.TaskContext
import java.util.UUID

/**
 * Holds no state, so one instance serves every occurrence. Outside Sync context, processing does
 * nothing.
 */
internal object EnrichmentAllAccountBalancesUpdated : TaskEvent {
    override suspend fun process(
        taskId: TaskId,
        operationId: Option<UUID>,
        taskContext: TaskContext,
        eventPoster: EventPoster,
        dependencies: TaskEventDependencies
    ) {
        // Update the sync status model to mark all accounts as updated, but only if the task is
        // within Sync context.
        if (taskContext == TaskContext.Sync) {
            dependencies.syncStatusModel.allAccountsUpdated()
        }
    }
}
