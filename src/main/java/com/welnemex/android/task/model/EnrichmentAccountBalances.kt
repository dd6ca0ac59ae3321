package com.welnemex.android.task.model

import arrow.core.Option
import com.welnemex.android.account.model.AccountEnrichment
import com.welnemex.android.network.TaskContext
import java.util.UUID

internal data class EnrichmentAccountBalances(
    val enrichment: AccountEnrichment
): TaskEvent {
    override suspend fun process(
        taskId: TaskId,
        operationId: Option<UUID>,
        taskContext: TaskContext,
        eventPoster: EventPoster,
        dependencies: TaskEventDependencies
    ) {
        dependencies.accountLocalDataSource.updateEnrichment(
            accountId = enrichment.id,
            enrichment = enrichment
        )
        // Runs after the enrichment is stored, in every task context. Only the sync status update
        // below is limited to Sync.
        dependencies.syncTimingCoordinator.firstAccountBalanceReceived()

        // Update the sync status model with this account ID, but only if the task is within Sync
        // context.
        if (taskContext == TaskContext.Sync) {
            dependencies.syncStatusModel.accountUpdated(enrichment.id)
        }
    }
}
