/*
 * Adapts the blocking transfer-account DAO to coroutines and Flow. Suspend methods call the DAO
 * directly without switching threads, Arrow Options become nullable values through orNull, and
 * RxJava Flowables become Flows through asFlow. No state is kept here: every result comes from the
 * DAO.
 */
package com.welnemex.android.database.transferaccount

import com.welnemex.android.account.model.AccountId
import com.welnemex.android.transferaccount.model.ExternalTransferAccount
import com.welnemex.android.transferaccount.model.LinkedTransferAccount
import com.welnemex.android.transferaccount.model.TransferAccount
import com.welnemex.android.transferaccount.model.TransferAccountId
import com.welnemex.android.transferaccount.persistence.TransferAccountDao
import com.welnemex.android.transferaccount.persistence.TransferAccountLocalDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.reactive.asFlow

@Suppress("DEPRECATION")
class SqliteTransferAccountLocalDataSource(
    private val transferAccountDao: TransferAccountDao,
) : TransferAccountLocalDataSource {

    /**
     * isTransferToAccount is passed beside the account because the DAO stores it in its own
     * column.
     */
    override suspend fun updateTransferAccount(transferAccount: TransferAccount, isTransferToAccount: Boolean) =
        transferAccountDao.updateTransferAccount(transferAccount, isTransferToAccount)

    override suspend fun deleteTransferAccount(transferAccountId: TransferAccountId) =
        transferAccountDao.deleteTransferAccount(transferAccountId)

    /**
     * Returns null when no row has the id.
     */
    override suspend fun getTransferAccount(transferAccountId: TransferAccountId): TransferAccount? =
        transferAccountDao.readTransferAccount(transferAccountId).orNull()

    override fun observeTransferAccounts(): Flow<List<TransferAccount>> = transferAccountDao.observeTransferAccounts().asFlow()

    override suspend fun transferAccountsOrderedByType(): List<TransferAccount> = transferAccountDao.transferAccountsOrderedByType()

    /**
     * Each Option the DAO emits becomes a nullable value, so collectors get null while no linked
     * account matches and the account once one does.
     */
    override fun observeLinkedTransferAccountByAccountId(accountId: AccountId): Flow<LinkedTransferAccount?> =
        transferAccountDao.observeLinkedTransferAccountByAccountId(accountId).asFlow().map { it.orNull() }

    override suspend fun getLinkedTransferAccountByAccountId(accountId: AccountId): LinkedTransferAccount? =
        transferAccountDao.getLinkedTransferAccountByAccountId(accountId).orNull()

    override suspend fun allExternalTransferAccounts(): List<ExternalTransferAccount> =
        transferAccountDao.allExternalTransferAccounts()

    /**
     * The DAO marks the renamed account pending with the current time, and
     * markExternalTransferAccountAsNotPending clears that mark only when given the same timestamp.
     */
    override suspend fun updateExternalTransferAccountName(transferAccountId: TransferAccountId, accountName: String) =
        transferAccountDao.updateExternalTransferAccountName(transferAccountId, accountName)

    override suspend fun getExternalTransferAccount(id: TransferAccountId): ExternalTransferAccount? =
        transferAccountDao.getExternalTransferAccount(id).orNull()

    override fun externalTransferAccountsWithPendingStatus(): Flow<List<ExternalTransferAccount>> =
        transferAccountDao.externalTransferAccountsWithPendingStatus().asFlow()

    override suspend fun markExternalTransferAccountAsNotPending(transferAccountId: TransferAccountId, pendingTimestamp: Long) =
        transferAccountDao.markExternalTransferAccountAsNotPending(transferAccountId, pendingTimestamp)

    /**
     * Deletes the rows missing from the list and upserts the rest, in a single DAO transaction.
     */
    override suspend fun reconcileTransferAccounts(transferAccounts: List<TransferAccount>) =
        transferAccountDao.reconcileTransferAccounts(transferAccounts)

    override fun observeContentChanges(): Flow<Unit> = transferAccountDao.observeContentChanges()
}
