/*
 * Processes a successful scheduled transfer account fetch: rejects duplicate linked account IDs,
 * reconciles the accounts into local storage, then posts a success event for the task.
 */
package com.welnemex.android.task.model

import arrow.core.Option
import com.welnemex.android.network.TaskContext
import com.welnemex.android.transferaccount.model.LinkedTransferAccount
import com.welnemex.android.transferaccount.model.TransferAccount
import java.util.UUID

data class ScheduledTransferAccountsRetrievalSuccessful(
  val transferAccounts: List<TransferAccount>
) : TaskEvent {
  override suspend fun process(
    taskId: String,
    operationId: Option<UUID>,
    taskContext: TaskContext,
    eventPoster: EventPoster,
    dependencies: TaskEventDependencies
  ) {
    val accountIDs = transferAccounts.mapNotNull { (it as? LinkedTransferAccount)?.accountId }
    // IDs [a, b, a] give 3 versus 2 distinct, so check throws IllegalStateException before
    // reconciliation and no success event is posted.
    check(accountIDs.size == accountIDs.distinct().size) { "Duplicate account ID in received transfer accounts. Account IDs: $accountIDs" }

    dependencies.transferAccountLocalDataSource.reconcileTransferAccounts(transferAccounts)
    eventPoster.post(TransferAccountRetrievalSuccessEvent(taskId))
  }
}
