package com.welnemex.android.transaction

import com.welnemex.android.account.model.AccountId
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** One lock per account, so two syncs of the same account never write at once. */
class TransactionSyncModel {
    private val locks = mutableMapOf<AccountId, Mutex>()

    suspend fun <T> runLockedOperation(accountId: AccountId, operation: suspend () -> T): T {
        val lock = synchronized(locks) { locks.getOrPut(accountId) { Mutex() } }
        return lock.withLock { operation() }
    }
}
