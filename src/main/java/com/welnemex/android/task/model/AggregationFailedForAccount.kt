/*
 * Handles a report that aggregation failed for one account by marking that account's sync as
 * failed in the sync status model, but only when the task runs in the Sync context.
 */
package com.welnemex.android.task.model

import arrow.core.Option
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.network.TaskContext
import java.util.UUID

/**
 * Notifies that aggregation has failed for the specified [AccountId].
 */
data class AggregationFailedForAccount(val accountId: AccountId) : TaskEvent {
    override suspend fun process(
        taskId: String,
        operationId: Option<UUID>,
        taskContext: TaskContext,
        eventPoster: EventPoster,
        dependencies: TaskEventDependencies,
    ) {
        // In any other context the failure is dropped: nothing is recorded or posted.
        if (taskContext == TaskContext.Sync) {
            dependencies.syncStatusModel.accountSyncError(accountId)
        }
    }
}
