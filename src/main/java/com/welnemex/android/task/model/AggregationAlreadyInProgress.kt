package com.welnemex.android.task.model

import arrow.core.Option
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.network.TaskContext
import java.util.UUID

/**
 * Notifies an Aggregation can not be run for the specified Accounts since another task is already
 * running for the Accounts.
 */
data class AggregationAlreadyInProgress(val accountIds: List<AccountId>) : TaskEvent {
    override suspend fun process(
        taskId: String,
        operationId: Option<UUID>,
        taskContext: TaskContext,
        eventPoster: EventPoster,
        dependencies: TaskEventDependencies,
    ) {
        // Only sync-context tasks report an error to the sync status. In any other context, this
        // event has no effect.
        if (taskContext == TaskContext.Sync) {
            dependencies.syncStatusModel.accountSyncError(accountIds)
        }
    }
}
