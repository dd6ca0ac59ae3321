/*
 * Deletes a locally stored transaction reported as inactivated, found by the carried id.
 */
package com.welnemex.android.task.model

import arrow.core.Option
import com.welnemex.android.network.TaskContext
import com.welnemex.android.transaction.model.TransactionId
import java.util.UUID

data class InactivatedTransaction(val id: TransactionId) : TaskEvent {
    override suspend fun process(taskId: String, operationId: Option<UUID>, taskContext: TaskContext, eventPoster: EventPoster, dependencies: TaskEventDependencies) {
        // In a Sync task context the deletion is skipped and the stored transaction stays.
        if (taskContext != TaskContext.Sync) {
            dependencies.transactionDao.deleteTransaction(id)
        }
    }
}
