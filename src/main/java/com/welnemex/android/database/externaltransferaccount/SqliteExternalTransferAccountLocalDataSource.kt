/*
 * Puts the suspend-based local data source interface over the blocking DAO, forwarding each call
 * unchanged.
 */
package com.welnemex.android.database.externaltransferaccount

import com.welnemex.android.externaltransferaccount.verified.model.ExternalTransferAccount
import com.welnemex.android.externaltransferaccount.verified.model.ExternalTransferAccountId
import com.welnemex.android.externaltransferaccount.verified.persistance.ExternalTransferAccountDao
import com.welnemex.android.externaltransferaccount.verified.persistance.ExternalTransferAccountLocalDataSource
import kotlinx.coroutines.flow.Flow

class SqliteExternalTransferAccountLocalDataSource(
    private val dao: ExternalTransferAccountDao,
) : ExternalTransferAccountLocalDataSource {
    /**
     * These suspend functions call the DAO without switching dispatcher, so the SQLite work runs
     * on whatever thread the caller is on.
     */
    override suspend fun saveAccount(externalTransferAccount: ExternalTransferAccount) =
        dao.saveAccount(externalTransferAccount)

    override suspend fun saveAccounts(externalTransferAccounts: List<ExternalTransferAccount>) =
        dao.saveAccounts(externalTransferAccounts)

    override suspend fun deleteAccount(id: ExternalTransferAccountId) = dao.deleteAccount(id)

    override suspend fun getAccounts(): List<ExternalTransferAccount> = dao.getAccounts()

    override suspend fun getAccount(id: ExternalTransferAccountId): ExternalTransferAccount? = dao.getAccount(id)

    /**
     * Not suspend: the returned Flow does no work until collected, and then it reads on the io
     * scheduler through flowingRead.
     */
    override fun observeAccounts(): Flow<List<ExternalTransferAccount>> = dao.observeAccounts()

    override fun observeAccount(id: ExternalTransferAccountId): Flow<ExternalTransferAccount?> = dao.observeAccount(id)
}
