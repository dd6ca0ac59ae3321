/*
 * Builds the shared fixture for the account tests: a signed-in stub server, a Retrofit account API
 * on it, a current-user use case that returns the seeded user, and a new SQLite account store
 * seeded from the server's account list. The store is filled once, at construction. After that,
 * server changes reach it only through the use case under test. serverAccounts re-reads the server
 * on each call and is how tests see the server side. Callers must call stop when done.
 */
package com.welnemex.android.account

import com.welnemex.android.account.model.Account
import com.welnemex.android.account.network.AccountApi
import com.welnemex.android.account.network.AccountResultsVo
import com.welnemex.android.account.persistence.AccountLocalDataSource
import com.welnemex.android.institution.SignedInStubServer
import com.welnemex.android.database.TestSchedulers
import com.welnemex.android.database.account.AccountInstitutionView
import com.welnemex.android.database.account.AccountTable
import com.welnemex.android.database.account.SqliteAccountDao
import com.welnemex.android.database.account.SqliteAccountLocalDataSource
import com.welnemex.android.database.databaseManager
import com.welnemex.android.database.institution.InstitutionTable
import com.welnemex.android.database.institution.SqliteInstitutionDao
import com.welnemex.android.database.institutionlinks.InstitutionLinkTable
import com.welnemex.android.database.institutionlinks.SqliteInstitutionLinkDao
import com.welnemex.android.database.institutionlinks.SqliteInstitutionLinkLocalDataSource
import com.welnemex.android.utils.DateUtil
import java.util.UUID
import com.google.gson.Gson
import com.welnemex.android.institution.model.PrimaryInstitution
import com.welnemex.android.sync.network.SyncApi
import com.welnemex.android.user.model.UserVo
import com.welnemex.android.user.persistence.UserLocalDataSource
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking

/**
 * The stand-in server with the seeded user signed in, the account API against it, and the user's
 * accounts as the accounts sync reads them, stored in the account table. Needs Robolectric.
 */
class AccountStubServer {
    val stub = SignedInStubServer()
    val accountApi: AccountApi = stub.retrofit(AccountApi).create(AccountApi::class.java)
    /**
     * The user source reports the stub's signed-in id on every read and ignores updates, so every
     * request is made as that user.
     */
    val requireCurrentUser = RequireCurrentUserUseCase(object : UserLocalDataSource {
        override suspend fun getUser() = UserVo(stub.welnemexId)
        override fun observeUser() = flowOf(UserVo(stub.welnemexId))
        override suspend fun updateUser(user: UserVo) = Unit
    })
    /**
     * runBlocking inside apply fills the table before any test uses it, so the local copy starts
     * equal to the server's list.
     */
    val accounts: AccountLocalDataSource = accountTables().apply { runBlocking { updateAccounts(serverAccounts()) } }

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
        // Each call builds the sync API again and fetches the list anew, so the result reflects
        // every write made before it.
        val syncApi = stub.retrofit(SyncApi).create(SyncApi::class.java)
        syncApi.getAccounts(stub.welnemexId, null).await().body(AccountResultsVo::class.java).accounts
    }

    fun stop() = stub.stop()
}

/** The account table, its institution view and their data source on a fresh database. */
private fun accountTables(): AccountLocalDataSource {
    // Clock for the institution link DAO, using real wall time and a monotonic millisecond count.
    val clock = object : DateUtil.CurrentTimeProvider {
        override fun currentTime() = System.currentTimeMillis()
        // nanoTime divided by 1,000,000 gives milliseconds; e.g. 5,000,000,000 ns becomes 5000 ms.
        override fun elapsedRealtime() = System.nanoTime() / 1_000_000
    }
    val accountTable = AccountTable(TestSchedulers)
    val institutionTable = InstitutionTable(TestSchedulers)
    val linkTable = InstitutionLinkTable(TestSchedulers)
    val view = AccountInstitutionView(accountTable, institutionTable)
    // Each call passes a new random UUID and registers the three tables and the view together.
    val manager = databaseManager(UUID.randomUUID(), listOf(accountTable, institutionTable, linkTable), listOf(view))
    val institutionDao = SqliteInstitutionDao(
        manager,
        SqliteInstitutionLinkLocalDataSource(SqliteInstitutionLinkDao(manager, linkTable, clock)),
        institutionTable,
    )
    // The account DAO needs the view, the institution table and the institution DAO as well as the
    // account table, so the institution and link layers are built first.
    return SqliteAccountLocalDataSource(SqliteAccountDao(manager, accountTable, view, institutionTable, institutionDao))
}
