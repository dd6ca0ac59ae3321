/*
 * Holds sync status for all accounts together and for each account. Readers observe it as an
 * RxJava Flowable or a coroutine Flow. Sync code reports starts, ends, errors and updates for each
 * kind of data through the other methods.
 */
package com.welnemex.android.sync.persistence

import com.welnemex.android.account.model.AccountId
import com.welnemex.android.sync.model.SyncStatus
import com.welnemex.android.sync.model.SyncStatuses
import io.reactivex.Flowable
import kotlinx.coroutines.flow.Flow

interface SyncStatusModel {
    fun observeSyncStatuses(): Flowable<SyncStatuses>
    fun observeAccountSyncStatuses(): Flowable<Map<AccountId, SyncStatus>>
    /**
     * Gives the same per-account map as observeAccountSyncStatuses, but as a Flow for coroutine
     * callers.
     */
    fun flowAccountSyncStatuses(): Flow<Map<AccountId, SyncStatus>>

    fun syncStarted()
    fun syncEnded()
    fun syncError()
    fun accountSyncError(accountId: AccountId)
    fun accountSyncError(accountIds: List<AccountId>)
    fun transactionsUpdated()
    fun messagesUpdated()
    fun depositsUpdated()
    fun transfersUpdated()
    fun cardsUpdated()
    fun allAccountsUpdated()
    fun accountUpdated(accountId: AccountId)
}
