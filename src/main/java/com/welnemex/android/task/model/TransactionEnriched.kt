/*
 * Applies a transaction enrichment from the server to the local transactions, unless the task is a
 * sync.
 */
package com.welnemex.android.task.model

import arrow.core.Option
import com.welnemex.android.network.TaskContext
import com.welnemex.android.transaction.model.TransactionEnrichment
import java.util.UUID

data class TransactionEnriched(
  val transactionEnrichment: TransactionEnrichment,
) : TaskEvent {
  override suspend fun process(
    taskId: String,
    operationId: Option<UUID>,
    taskContext: TaskContext,
    eventPoster: EventPoster,
    dependencies: TaskEventDependencies,
  ) {
    // A Sync context skips the enrichment; any other context, including Transfer, writes it, and
    // nothing is posted either way.
    if (taskContext != TaskContext.Sync) {
      dependencies.transactionDao.updateTransactionEnrichmentWhereNoSyncNeeded(transactionEnrichment)
    }
  }
}
