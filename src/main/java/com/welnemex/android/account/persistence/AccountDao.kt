/*
 * Declares reads, Flow observations, updates and deletes of stored accounts.
 * AccountLocalDataSource offers the same operations as suspend functions. The read functions
 * return a result once. The observe functions return Flows, and observeAccount emits null for an
 * unknown id.
 */
package com.welnemex.android.account.persistence

import com.welnemex.android.account.model.Account
import com.welnemex.android.account.model.AccountAggregationStatus
import com.welnemex.android.account.model.AccountEnrichment
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.institution.model.InstitutionId
import java.math.BigDecimal
import kotlinx.coroutines.flow.Flow

/**
 * The account table. Use cases should depend on AccountLocalDataSource, not on this interface.
 */
interface AccountDao {
    fun readAccounts(): List<Account>
    fun readAccount(id: AccountId): Account?
    fun readInstitutionAccounts(institutionId: InstitutionId): List<Account>

    fun observeAccounts(): Flow<List<Account>>
    fun observeAccount(id: AccountId): Flow<Account?>
    fun observeContentChanges(): Flow<Unit>

    fun updateAccounts(accounts: List<Account>)
    fun updateName(id: AccountId, name: String)
    fun updateSortIndex(id: AccountId, sortIndex: Int)
    /**
     * Here sortIndex may be null, while updateSortIndex requires an Int.
     */
    fun updateEditableFields(
        id: AccountId,
        lowFundsAlertEnabled: Boolean,
        lowFundsAlertThreshold: BigDecimal,
        showBalanceAndActivity: Boolean,
        showInApp: Boolean,
        sortIndex: Int?,
    )
    fun updateAggregationStatus(id: AccountId, status: AccountAggregationStatus)
    /**
     * The enrichment carries a nullable availableBalance, unlike the Option in Account.
     */
    fun updateEnrichment(id: AccountId, enrichment: AccountEnrichment)

    fun deleteAccountById(id: AccountId)
    fun deleteAccountsByIds(ids: List<AccountId>)
}
