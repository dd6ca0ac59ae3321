/*
 * Adapts the synchronous pending-account DAO to a suspend interface. Each one-shot call forwards
 * straight to the DAO with no withContext, so the database work runs on the calling coroutine's
 * thread. The two observers return the DAO's flows unchanged.
 */
package com.welnemex.android.database.pendingexternaltransferaccount

import com.welnemex.android.externaltransferaccount.pending.model.PendingExternalTransferAccount
import com.welnemex.android.externaltransferaccount.pending.model.PendingExternalTransferAccountId
import com.welnemex.android.externaltransferaccount.pending.persistence.PendingExternalTransferAccountDao
import com.welnemex.android.externaltransferaccount.pending.persistence.PendingExternalTransferAccountLocalDataSource
import kotlinx.coroutines.flow.Flow

class SqlitePendingExternalTransferAccountLocalDataSource(
    private val dao: PendingExternalTransferAccountDao,
) : PendingExternalTransferAccountLocalDataSource {
    /**
     * Writes one account by id.
     */
    override suspend fun saveAccount(pendingExternalTransferAccount: PendingExternalTransferAccount) =
        dao.saveAccount(pendingExternalTransferAccount)

    /**
     * Replaces the whole stored list in one DAO transaction.
     */
    override suspend fun saveAccounts(pendingExternalTransferAccounts: List<PendingExternalTransferAccount>) =
        dao.saveAccounts(pendingExternalTransferAccounts)

    override suspend fun deleteAccount(id: PendingExternalTransferAccountId) = dao.deleteAccount(id)

    /**
     * Ordered by account name, as the DAO's query sorts.
     */
    override suspend fun getAccounts(): List<PendingExternalTransferAccount> = dao.getAccounts()

    override suspend fun getAccount(id: PendingExternalTransferAccountId): PendingExternalTransferAccount? =
        dao.getAccount(id)

    override fun observeAccounts(): Flow<List<PendingExternalTransferAccount>> = dao.observeAccounts()

    override fun observeAccount(id: PendingExternalTransferAccountId): Flow<PendingExternalTransferAccount?> =
        dao.observeAccount(id)
}
