package com.welnemex.android.account.persistence

import com.welnemex.android.account.model.Account
import com.welnemex.android.account.model.AccountAggregationStatus
import com.welnemex.android.account.model.AccountEnrichment
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.institution.model.InstitutionId
import java.math.BigDecimal
import kotlinx.coroutines.flow.Flow

/**
 * The user's stored accounts. Use cases depend on this, not on AccountDao.
 */
interface AccountLocalDataSource {
    suspend fun getAccounts(): List<Account>
    suspend fun getAccount(id: AccountId): Account?
    suspend fun getInstitutionAccounts(institutionId: InstitutionId): List<Account>

    fun observeAccounts(): Flow<List<Account>>

    /**
     * Emits null while the account is not stored.
     */
    fun observeAccount(id: AccountId): Flow<Account?>
    fun observeContentChanges(): Flow<Unit>

    /**
     * Inserts the accounts or replaces the stored ones with the same id.
     */
    suspend fun updateAccounts(accounts: List<Account>)
    suspend fun updateName(id: AccountId, name: String)
    suspend fun updateSortIndex(id: AccountId, sortIndex: Int)
    suspend fun updateEditableFields(
        id: AccountId,
        lowFundsAlertEnabled: Boolean,
        lowFundsAlertThreshold: BigDecimal,
        showBalanceAndActivity: Boolean,
        showInApp: Boolean,
        sortIndex: Int?,
    )
    suspend fun updateAggregationStatus(id: AccountId, status: AccountAggregationStatus)
    suspend fun updateEnrichment(accountId: AccountId, enrichment: AccountEnrichment)

    suspend fun deleteAccountById(id: AccountId)
    suspend fun deleteAccountsByIds(ids: List<AccountId>)
}
