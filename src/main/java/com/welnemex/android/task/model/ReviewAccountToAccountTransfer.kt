/*
 * Turns a request to review an account-to-account transfer into a
 * ReviewAccountToAccountTransferEvent, passing the two accounts and the amount unchanged and
 * converting the raw transfer type string into its interactive transfer type.
 */
package com.welnemex.android.task.model

import arrow.core.Option
import com.welnemex.android.aggtransfer.model.InteractiveTransferAccountVo
import com.welnemex.android.aggtransfer.network.mappers.toInteractiveTransferType
import com.welnemex.android.network.TaskContext
import java.math.BigDecimal
import java.util.UUID

data class ReviewAccountToAccountTransfer(
    val fromTransferAccount: InteractiveTransferAccountVo,
    val toTransferAccount: InteractiveTransferAccountVo,
    val amount: BigDecimal,
    val transferType: String?,
) : TaskEvent {
    override suspend fun process(
        taskId: String,
        operationId: Option<UUID>,
        taskContext: TaskContext,
        eventPoster: EventPoster,
        dependencies: TaskEventDependencies
    ) {
        // The safe call means a null transferType skips the mapping and reaches the event as null;
        // only non-null strings go through toInteractiveTransferType.
        eventPoster.post(
            ReviewAccountToAccountTransferEvent(
                taskId = taskId,
                fromTransferAccount = fromTransferAccount,
                toTransferAccount = toTransferAccount,
                amount = amount,
                transferType = transferType?.toInteractiveTransferType()
            )
        )
    }
}
