package com.welnemex.android.task.model

import arrow.core.Option
import com.welnemex.android.deposit.network.NetworkDeposit
import com.welnemex.android.deposit.network.mappers.toDomain
import com.welnemex.android.depositaccount.network.mappers.toDomain
import com.welnemex.android.network.TaskContext
import java.util.UUID

/**
 * Emitted when a submitted deposit has been accepted. The network model of the deposit and its
 * account are persisted and a [DepositAcceptedEvent] is posted.
 */
internal data class DepositAccepted(
    val deposit: NetworkDeposit,
) : TaskEvent {
    override suspend fun process(
        taskId: TaskId,
        operationId: Option<UUID>,
        taskContext: TaskContext,
        eventPoster: EventPoster,
        dependencies: TaskEventDependencies
    ) {
        // The deposit and its rdcAccount are stored as two separate updates. If the first one
        // throws, the account update and the post are both skipped.
        dependencies.depositLocalDataSource.updateDeposit(deposit.toDomain())
        dependencies.depositAccountLocalDataSource.updateDepositAccount(deposit.rdcAccount.toDomain())

        // Posted only after both local updates complete. An absent operation id is passed as null.
        eventPoster.post(
            DepositAcceptedEvent(
                operationId.orNull()
            )
        )
    }
}
