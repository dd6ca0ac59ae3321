/*
 * Turns changes in six local stores into events posted on the main thread through the bus. Each
 * source flow skips its first value, is debounced and is collected in the task manager's scope.
 * The resulting jobs are kept in one list: startNotifying cancels the old jobs before replacing
 * the list, and stopNotifying cancels them, so calls can repeat without doubling events.
 */
package com.welnemex.grip.model

import com.welnemex.android.account.persistence.AccountLocalDataSource
import com.welnemex.android.deposit.persistence.DepositLocalDataSource
import com.welnemex.android.institution.persistence.InstitutionLocalDataSource
import com.welnemex.android.network.taskmanager.TaskManager
import com.welnemex.android.transfer.legacy.persistence.TransferLocalDataSource
import com.welnemex.android.transferaccount.persistence.TransferAccountLocalDataSource
import com.welnemex.android.useragreement.persistence.EulaManager
import com.welnemex.android.utils.GripBus
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Posts bus events when the observed local data changes. The first emission of each
 * source is skipped, so only later changes are reported.
 */
class DatabaseUpdatedBusEventModel (
    private val accountLocalDataSource: AccountLocalDataSource,
    private val depositLocalDataSource: DepositLocalDataSource,
    private val institutionLocalDataSource: InstitutionLocalDataSource,
    private val transferLocalDataSource: TransferLocalDataSource,
    private val transferAccountLocalDataSource: TransferAccountLocalDataSource,
    private val eulaManager: EulaManager,
    private val taskManager: TaskManager,
    private val bus: GripBus
) {
    /**
     * Jobs from the latest startNotifying call. stopNotifying cancels them but leaves the list in
     * place, and cancelling an already cancelled job does nothing.
     */
    private var jobs = emptyList<Job>()

    fun startNotifying() {
        // Cancels any collectors from an earlier call first; without this, a second start would
        // leave two collectors per source, and each change would be posted twice.
        stopNotifying()
        jobs = listOf(
            notifyAccountsUpdated(),
            notifyDepositsUpdated(),
            notifyInstitutionsUpdated(),
            notifyTransfersUpdated(),
            notifyTransferAccountsUpdated(),
            notifyEulaVersionUpdated()
        )
    }

    fun stopNotifying() {
        for (job in jobs) {
            job.cancel()
        }
    }

    /**
     * Changes that arrive within 500 ms of each other collapse into one post: changes at 0, 200
     * and 400 ms give a single AccountsUpdatedEvent at about 900 ms. The four functions below work
     * the same way.
     */
    private fun notifyAccountsUpdated() = accountLocalDataSource.observeContentChanges()
        .drop(1)
        .debounce(DEBOUNCE_MILLIS)
        .onEach {
            bus.postToMainThread(AccountsUpdatedEvent)
        }.launchIn(taskManager.scope)

    private fun notifyDepositsUpdated() = depositLocalDataSource.observeContentChanges()
        .drop(1)
        .debounce(DEBOUNCE_MILLIS)
        .onEach {
            bus.postToMainThread(DepositsUpdatedEvent)
        }.launchIn(taskManager.scope)

    private fun notifyInstitutionsUpdated() = institutionLocalDataSource.observeContentChanges()
        .drop(1)
        .debounce(DEBOUNCE_MILLIS)
        .onEach {
            bus.postToMainThread(InstitutionsUpdatedEvent)
        }.launchIn(taskManager.scope)

    private fun notifyTransfersUpdated() = transferLocalDataSource.observeContentChanges()
        .drop(1)
        .debounce(DEBOUNCE_MILLIS)
        .onEach {
            bus.postToMainThread(TransfersUpdatedEvent)
        }.launchIn(taskManager.scope)

    private fun notifyTransferAccountsUpdated() =
        transferAccountLocalDataSource.observeContentChanges()
            .drop(1)
            .debounce(DEBOUNCE_MILLIS)
            .onEach {
                bus.postToMainThread(TransferAccountsUpdatedEvent)
            }.launchIn(taskManager.scope)

    /**
     * Unlike the other events, this one carries a value: the last EULA id of a burst, as it stands
     * after the debounce.
     */
    private fun notifyEulaVersionUpdated() = eulaManager.observeEulaId()
        .drop(1)
        .debounce(DEBOUNCE_MILLIS)
        .onEach { bus.postToMainThread(EulaVersionUpdateEvent(it)) }
        .launchIn(taskManager.scope)

    companion object {
        // Quiet period each source needs before its event is posted; raising it delays every
        // update event.
        private const val DEBOUNCE_MILLIS = 500L
    }
}
