package com.welnemex.android.account

import com.welnemex.android.account.model.Account
import com.welnemex.android.account.model.AccountAggregationStatus
import com.welnemex.android.account.model.AccountEnrichment
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.network.AccountApi
import com.welnemex.android.account.network.AccountResultsVo
import com.welnemex.android.account.persistence.AccountLocalDataSource
import com.welnemex.android.institution.SignedInStubServer
import com.google.gson.Gson
import com.welnemex.android.institution.model.InstitutionId
import com.welnemex.android.institution.model.PrimaryInstitution
import com.welnemex.android.sync.network.SyncApi
import com.welnemex.android.user.model.UserVo
import com.welnemex.android.user.persistence.UserLocalDataSource
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import java.math.BigDecimal
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking

/**
 * The stand-in server with the seeded user signed in, the account API against it, and the user's
 * accounts as the accounts sync reads them, kept in memory in place of the account table.
 */
class AccountStubServer {
    val stub = SignedInStubServer()
    val accountApi: AccountApi = stub.retrofit(AccountApi).create(AccountApi::class.java)
    val requireCurrentUser = RequireCurrentUserUseCase(object : UserLocalDataSource {
        override suspend fun getUser() = UserVo(stub.welnemexId)
        override fun observeUser() = MutableStateFlow<UserVo?>(UserVo(stub.welnemexId))
        override suspend fun updateUser(user: UserVo) = Unit
    })
    val accounts = InMemoryAccounts().apply { runBlocking { updateAccounts(serverAccounts()) } }

    /** The seeded primary institution, showing the available balance as its primary balance. */
    val primaryInstitution: PrimaryInstitution = Gson().fromJson(
        """{"id": {"id": "inst-1"}, "name": "Riverbend Credit Union", "abilities": {}, "institutionLinks": [],
            "staticLinks": [], "messages": {}, "balanceSettings": [
            {"type": "AVAILABLE_BALANCE", "label": "Available", "visible": true, "primary": true},
            {"type": "BALANCE", "label": "Current", "visible": true, "primary": false}]}""",
        PrimaryInstitution::class.java,
    )

    /** The user's accounts as the server lists them now. */
    fun serverAccounts(): List<Account> = runBlocking {
        val syncApi = stub.retrofit(SyncApi).create(SyncApi::class.java)
        syncApi.getAccounts(stub.welnemexId, null).await().body(AccountResultsVo::class.java).accounts
    }

    fun stop() = stub.stop()
}


class InMemoryAccounts : AccountLocalDataSource {
    private val stored = MutableStateFlow<Map<AccountId, Account>>(emptyMap())

    private fun update(id: AccountId, change: Account.() -> Account) {
        stored.value = stored.value.mapValues { (key, account) -> if (key == id) account.change() else account }
    }

    override suspend fun getAccounts() = stored.value.values.toList()
    override suspend fun getAccount(id: AccountId) = stored.value[id]
    override suspend fun getInstitutionAccounts(institutionId: InstitutionId) = getAccounts().filter { it.institution.id == institutionId }
    override fun observeAccounts() = stored.map { it.values.toList() }
    override fun observeAccount(id: AccountId) = stored.map { it[id] }
    override fun observeContentChanges() = stored.map { }
    override suspend fun updateAccounts(accounts: List<Account>) {
        stored.value = stored.value + accounts.associateBy { it.id }
    }
    override suspend fun updateName(id: AccountId, name: String) = update(id) { copy(name = name) }
    override suspend fun updateSortIndex(id: AccountId, sortIndex: Int) = update(id) { copy(sortIndex = arrow.core.Some(sortIndex)) }
    override suspend fun updateEditableFields(
        id: AccountId,
        lowFundsAlertEnabled: Boolean,
        lowFundsAlertThreshold: BigDecimal,
        showBalanceAndActivity: Boolean,
        showInApp: Boolean,
        sortIndex: Int?,
    ) = update(id) {
        copy(
            lowFundsAlertEnabled = lowFundsAlertEnabled,
            lowFundsAlertThreshold = lowFundsAlertThreshold,
            showBalanceAndActivity = showBalanceAndActivity,
            showInApp = showInApp,
            sortIndex = arrow.core.Option.fromNullable(sortIndex),
        )
    }
    override suspend fun updateAggregationStatus(id: AccountId, status: AccountAggregationStatus) = update(id) { copy(aggregationStatus = status) }
    override suspend fun updateEnrichment(accountId: AccountId, enrichment: AccountEnrichment) =
        update(accountId) { copy(balance = enrichment.balance, availableBalance = arrow.core.Option.fromNullable(enrichment.availableBalance)) }
    override suspend fun deleteAccountById(id: AccountId) { stored.value = stored.value - id }
    override suspend fun deleteAccountsByIds(ids: List<AccountId>) { stored.value = stored.value - ids.toSet() }
}
