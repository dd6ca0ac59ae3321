/*
 * Marks one account as updated in the sync status model when enrichment finishes for it. Outside
 * the Sync task context it does nothing.
 */
package com.welnemex.android.task.model

import arrow.core.Option
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.network.TaskContext
import java.util.UUID

internal data class EnrichmentFinished(
    val accountId: AccountId
) : TaskEvent {
    override suspend fun process(
        taskId: TaskId,
        operationId: Option<UUID>,
        taskContext: TaskContext,
        eventPoster: EventPoster,
        dependencies: TaskEventDependencies
    ) {
        // This uses the same Sync-only guard as EnrichmentAccountBalances, but stores no balances.
        if (taskContext == TaskContext.Sync) {
            dependencies.syncStatusModel.accountUpdated(accountId)
        }
    }
}
