/*
 * Handles the accounts-created task event in three steps: it saves the received accounts to the
 * local data source, posts an event tagged with the task id, and then starts the accounts-created
 * sync.
 */
package com.welnemex.android.task.model

import arrow.core.Option
import com.welnemex.android.account.model.Account
import com.welnemex.android.network.TaskContext
import java.util.UUID

/**
 * Notifies that Accounts have been created.
 */
data class AccountsCreated(private val accounts: List<Account>) : TaskEvent {
    override suspend fun process(
        taskId: String,
        operationId: Option<UUID>,
        taskContext: TaskContext,
        eventPoster: EventPoster,
        dependencies: TaskEventDependencies,
    ) {
        dependencies.accountLocalDataSource.updateAccounts(accounts)

        val accountsCreatedEvent = AccountsCreatedEvent(taskId)
        eventPoster.post(accountsCreatedEvent)

        // The sync starts only after the save and the post have finished; an exception from either
        // earlier call stops it from starting.
        dependencies.syncRunner.launchAccountsCreatedSync()
    }
}
