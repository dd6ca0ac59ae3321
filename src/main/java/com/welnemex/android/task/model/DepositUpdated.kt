/*
 * Handles a deposit update from a task by writing the mapped deposit and its account to local
 * storage. It works like DepositAccepted but posts no event.
 */
package com.welnemex.android.task.model

import arrow.core.Option
import com.welnemex.android.deposit.network.NetworkDeposit
import com.welnemex.android.deposit.network.mappers.toDomain
import com.welnemex.android.depositaccount.network.mappers.toDomain
import com.welnemex.android.network.TaskContext
import java.util.UUID

internal data class DepositUpdated(
    val deposit: NetworkDeposit
) : TaskEvent {
    override suspend fun process(
        taskId: TaskId,
        operationId: Option<UUID>,
        taskContext: TaskContext,
        eventPoster: EventPoster,
        dependencies: TaskEventDependencies
    ) {
        // Both writes map from the same NetworkDeposit, so the stored deposit and its account come
        // from one payload.
        dependencies.depositLocalDataSource.updateDeposit(deposit.toDomain())
        dependencies.depositAccountLocalDataSource.updateDepositAccount(deposit.rdcAccount.toDomain())
    }
}
