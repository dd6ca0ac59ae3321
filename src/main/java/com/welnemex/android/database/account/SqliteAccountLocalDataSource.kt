/*
 * Implements the account local data source by delegating straight to the account DAO. Each suspend
 * function calls the matching DAO method with the same arguments, and each observe function
 * returns the DAO's flow unchanged. No dispatcher is switched here, so the blocking database work
 * runs in the caller's coroutine context.
 */
package com.welnemex.android.database.account

import com.welnemex.android.account.model.Account
import com.welnemex.android.account.model.AccountAggregationStatus
import com.welnemex.android.account.model.AccountEnrichment
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.persistence.AccountDao
import com.welnemex.android.account.persistence.AccountLocalDataSource
import com.welnemex.android.institution.model.InstitutionId
import kotlinx.coroutines.flow.Flow
import java.math.BigDecimal

class SqliteAccountLocalDataSource(
    private val accountDao: AccountDao,
) : AccountLocalDataSource {
    /**
     * Returns the DAO's list as it comes, with no filtering or caching added here.
     */
    override suspend fun getAccounts(): List<Account> = accountDao.readAccounts()

    override suspend fun getAccount(id: AccountId): Account? = accountDao.readAccount(id)

    override suspend fun getInstitutionAccounts(institutionId: InstitutionId): List<Account> =
        accountDao.readInstitutionAccounts(institutionId)

    /**
     * Emits whenever the DAO's view-based read produces a new list.
     */
    override fun observeAccounts(): Flow<List<Account>> = accountDao.observeAccounts()

    override fun observeAccount(id: AccountId): Flow<Account?> = accountDao.observeAccount(id)

    /**
     * Passes through the DAO's signal, which listens only to the account table.
     */
    override fun observeContentChanges(): Flow<Unit> = accountDao.observeContentChanges()

    /**
     * Atomicity comes from the DAO, which writes every account and its institution in one
     * transaction.
     */
    override suspend fun updateAccounts(accounts: List<Account>) = accountDao.updateAccounts(accounts)

    override suspend fun updateName(id: AccountId, name: String) = accountDao.updateName(id, name)

    override suspend fun updateSortIndex(id: AccountId, sortIndex: Int) = accountDao.updateSortIndex(id, sortIndex)

    /**
     * Arguments pass through in the same order. A null sortIndex clears the stored sort order in
     * the DAO.
     */
    override suspend fun updateEditableFields(
        id: AccountId,
        lowFundsAlertEnabled: Boolean,
        lowFundsAlertThreshold: BigDecimal,
        showBalanceAndActivity: Boolean,
        showInApp: Boolean,
        sortIndex: Int?,
    ) = accountDao.updateEditableFields(id, lowFundsAlertEnabled, lowFundsAlertThreshold, showBalanceAndActivity, showInApp, sortIndex)

    override suspend fun updateAggregationStatus(id: AccountId, status: AccountAggregationStatus) =
        accountDao.updateAggregationStatus(id, status)

    /**
     * The parameter is named accountId here but is passed as the DAO's id.
     */
    override suspend fun updateEnrichment(accountId: AccountId, enrichment: AccountEnrichment) =
        accountDao.updateEnrichment(accountId, enrichment)

    override suspend fun deleteAccountById(id: AccountId) = accountDao.deleteAccountById(id)

    override suspend fun deleteAccountsByIds(ids: List<AccountId>) = accountDao.deleteAccountsByIds(ids)
}
