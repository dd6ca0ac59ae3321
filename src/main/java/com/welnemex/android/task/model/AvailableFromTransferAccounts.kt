/*
 * Handles the task event that lists the accounts an interactive transfer can come from, by posting
 * one event that carries the task id and that list unchanged to whatever listens on the poster.
 */
package com.welnemex.android.task.model

import arrow.core.Option
import com.welnemex.android.aggtransfer.model.InteractiveTransferAccountVo
import com.welnemex.android.network.TaskContext
import java.util.UUID

/**
 * Notifies that interactive transfer from accounts is available.
 */
data class AvailableFromTransferAccounts(val transferAccounts: List<InteractiveTransferAccountVo>) :
    TaskEvent {
    override suspend fun process(
        taskId: String,
        operationId: Option<UUID>,
        taskContext: TaskContext,
        eventPoster: EventPoster,
        dependencies: TaskEventDependencies,
    ) {
        // The list is passed on as received, so an empty list still produces an event.
        eventPoster.post(AvailableFromTransferAccountsReceivedEvent(taskId, transferAccounts))
    }
}
