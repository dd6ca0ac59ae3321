/*
 * Holds two BehaviorProcessors, one for the overall SyncStatuses and one for a per-account map,
 * and rewrites each in read-modify-write steps under the object lock. Sync start marks everything
 * RUNNING, and the per-area methods mark single areas or accounts done. syncEnded or syncError
 * then turn whatever is still RUNNING into UPDATED or ERROR. Every change to the overall statuses
 * is also posted on the bus, while per-account changes reach only subscribers of the processor. A
 * subscriber gets the current value at once, because BehaviorProcessor replays its latest item.
 */
package com.welnemex.grip.sync

import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.persistence.AccountLocalDataSource
import com.welnemex.android.sync.model.SyncStatus
import com.welnemex.android.sync.model.SyncStatuses
import com.welnemex.android.sync.persistence.SyncStatusModel
import com.welnemex.android.utils.GripBus
import com.welnemex.android.utils.SchedulerProvider
import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.reactive.asFlow

/**
 * Keeps the sync state of the session and of each account, and posts every change of the
 * overall [SyncStatuses] on the bus.
 */
class OttoSyncStatusModel(
    private val accountLocalDataSource: AccountLocalDataSource,
    private val schedulerProvider: SchedulerProvider,
    private val bus: GripBus,
) : SyncStatusModel {

    /**
     * Starts with every area UPDATED, so value is never null and the !! reads below cannot fail.
     */
    private val statuses = BehaviorProcessor.createDefault(
        SyncStatuses(
            syncStatus = SyncStatus.UPDATED,
            transactionsSyncStatus = SyncStatus.UPDATED,
            messagesSyncStatus = SyncStatus.UPDATED,
            depositsSyncStatus = SyncStatus.UPDATED,
            transfersSyncStatus = SyncStatus.UPDATED,
            cardsSyncStatus = SyncStatus.UPDATED,
            paymentsSyncStatus = SyncStatus.UPDATED,
        ),
    )

    /**
     * Accounts enter this map only through accountSyncError or accountUpdated; the mapValues calls
     * change known keys and never add any.
     */
    private val accountStatuses = BehaviorProcessor.createDefault(emptyMap<AccountId, SyncStatus>())

    /**
     * onBackpressureLatest keeps only the newest statuses for a slow subscriber, which receives
     * them on the computation scheduler.
     */
    override fun observeSyncStatuses(): Flowable<SyncStatuses> =
        statuses.onBackpressureLatest().observeOn(schedulerProvider.computation())

    override fun observeAccountSyncStatuses(): Flowable<Map<AccountId, SyncStatus>> =
        accountStatuses.onBackpressureLatest().observeOn(schedulerProvider.computation())

    /**
     * Unlike observeAccountSyncStatuses, this skips the backpressure and computation-scheduler
     * operators.
     */
    override fun flowAccountSyncStatuses(): Flow<Map<AccountId, SyncStatus>> = accountStatuses.asFlow()

    @Synchronized
    override fun syncStarted() {
        setAll(SyncStatus.RUNNING)
        accountStatuses.onNext(accountStatuses.value!!.mapValues { SyncStatus.RUNNING })
    }

    /** Whatever is still running when the sync ends has been brought up to date. */
    @Synchronized
    override fun syncEnded() = finishRunning(SyncStatus.UPDATED)

    /** Whatever is still running when the sync fails is left in error. */
    @Synchronized
    override fun syncError() = finishRunning(SyncStatus.ERROR)

    override fun accountSyncError(accountId: AccountId) = accountSyncError(listOf(accountId))

    /**
     * An empty list still emits a copy of the unchanged map; a repeated id just sets ERROR again.
     */
    @Synchronized
    override fun accountSyncError(accountIds: List<AccountId>) =
        accountStatuses.onNext(accountStatuses.value!! + accountIds.map { it to SyncStatus.ERROR })

    @Synchronized
    override fun transactionsUpdated() = update { it.copy(transactionsSyncStatus = SyncStatus.UPDATED) }

    @Synchronized
    override fun messagesUpdated() = update { it.copy(messagesSyncStatus = SyncStatus.UPDATED) }

    @Synchronized
    override fun depositsUpdated() = update { it.copy(depositsSyncStatus = SyncStatus.UPDATED) }

    @Synchronized
    override fun transfersUpdated() = update { it.copy(transfersSyncStatus = SyncStatus.UPDATED) }

    @Synchronized
    override fun cardsUpdated() = update { it.copy(cardsSyncStatus = SyncStatus.UPDATED) }

    @Synchronized
    override fun allAccountsUpdated() =
        accountStatuses.onNext(accountStatuses.value!!.mapValues { SyncStatus.UPDATED })

    @Synchronized
    override fun accountUpdated(accountId: AccountId) =
        accountStatuses.onNext(accountStatuses.value!! + (accountId to SyncStatus.UPDATED))

    private fun setAll(status: SyncStatus) = update {
        // Positional arguments work here only because all seven receive the same value.
        SyncStatuses(status, status, status, status, status, status, status)
    }

    private fun finishRunning(status: SyncStatus) {
        // Example: with transactions already UPDATED and messages still RUNNING, syncError leaves
        // transactions UPDATED, sets messages to ERROR and sets syncStatus to ERROR whatever it
        // held before.
        fun SyncStatus.finished() = if (this == SyncStatus.RUNNING) status else this
        update {
            SyncStatuses(
                syncStatus = status,
                transactionsSyncStatus = it.transactionsSyncStatus.finished(),
                messagesSyncStatus = it.messagesSyncStatus.finished(),
                depositsSyncStatus = it.depositsSyncStatus.finished(),
                transfersSyncStatus = it.transfersSyncStatus.finished(),
                cardsSyncStatus = it.cardsSyncStatus.finished(),
                paymentsSyncStatus = it.paymentsSyncStatus.finished(),
            )
        }
        accountStatuses.onNext(accountStatuses.value!!.mapValues { (_, value) -> value.finished() })
    }

    /**
     * Not synchronized itself, but every caller is, which keeps the read of value and the emit
     * together. The processor holds the new value before the bus post, so a bus handler that reads
     * it sees the change.
     */
    private fun update(change: (SyncStatuses) -> SyncStatuses) {
        val updated = change(statuses.value!!)
        statuses.onNext(updated)
        bus.post(updated)
    }
}
