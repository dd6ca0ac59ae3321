/*
 * Applies one aggregation status to every listed account id through the local data source, one
 * update call per id; nothing is posted, and the task id, operation id and context are ignored.
 */
package com.welnemex.android.task.model

import arrow.core.Option
import com.welnemex.android.account.model.AccountAggregationStatus
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.network.TaskContext
import java.util.UUID

/**
 * Changes the accountAggregationStatus on a list of Accounts.
 */
data class AggregationAccountsStatusChanged(
    private val accountIds: List<AccountId>,
    private val status: AccountAggregationStatus,
) : TaskEvent {
    override suspend fun process(
        taskId: String,
        operationId: Option<UUID>,
        taskContext: TaskContext,
        eventPoster: EventPoster,
        dependencies: TaskEventDependencies,
    ) {
        // An empty list makes no calls, and a repeated id is simply updated again with the same
        // status.
        accountIds.forEach {
            dependencies.accountLocalDataSource.updateAggregationStatus(it, status)
        }
    }
}
