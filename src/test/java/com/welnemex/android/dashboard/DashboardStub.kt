/*
 * Wires the dashboard's use cases over SQLite tables on a fresh database, the account server's
 * retrofit API and an in-memory primary institution, so tests can call sync, update and observe
 * directly. Construction order matters. The account server comes first and gives the API, the user
 * and the error handler; the three dashboard tables go into one database and one DAO; and the
 * primary institution is fetched from the server during construction, so the sync and observe use
 * cases find it at once. stop shuts the server down, after which API calls fail while the local
 * tables and the cached institution remain.
 */
package com.welnemex.android.dashboard

import com.welnemex.android.account.AccountStubServer
import com.welnemex.android.account.usecase.IsUserOverAccountThresholdUseCase
import com.welnemex.android.account.usecase.ObserveAccountsUseCase
import com.welnemex.android.account.usecase.ObserveEnabledDisplayAccountsUseCase
import com.welnemex.android.dashboard.network.DashboardApi
import com.welnemex.android.dashboard.persistence.DashboardCardLocalDataSource
import com.welnemex.android.dashboard.usecase.ObserveUserDashboardConfigurationUseCase
import com.welnemex.android.dashboard.usecase.SyncDashboardUseCase
import com.welnemex.android.dashboard.usecase.UpdateUserDashboardConfigurationUseCase
import com.welnemex.android.database.TestSchedulers
import com.welnemex.android.database.dashboard.AvailableDashboardCardsTable
import com.welnemex.android.database.dashboard.DashboardCardConfigurationsTable
import com.welnemex.android.database.dashboard.DashboardConfigurationTable
import com.welnemex.android.database.dashboard.SqliteDashboardCardDao
import com.welnemex.android.database.dashboard.SqliteDashboardCardLocalDataSource
import com.welnemex.android.database.databaseManager
import com.welnemex.android.institution.model.Institution
import com.welnemex.android.institution.model.InstitutionId
import com.welnemex.android.institution.model.PrimaryInstitution
import com.welnemex.android.institution.network.PrimaryInstitutionResult
import com.welnemex.android.institution.persistence.InstitutionLocalDataSource
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.institution.usecase.RequirePrimaryInstitutionUseCase
import com.welnemex.android.sharedpreferences.SharedPreferencesDeveloperOptionsManager
import com.welnemex.android.sync.network.SyncApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import com.welnemex.android.utils.DispatcherProvider
import kotlinx.coroutines.Dispatchers
import java.util.UUID

/**
 * The stand-in server with the seeded user signed in, the dashboard API against it, the dashboard
 * tables on a fresh database, the user's accounts and the primary institution as the server syncs
 * them. Needs Robolectric.
 */
class DashboardStub {
    val accountServer = AccountStubServer()
    val stub = accountServer.stub
    val api: DashboardApi = stub.retrofit(DashboardApi).create(DashboardApi::class.java)
    val requireCurrentUser = accountServer.requireCurrentUser

    /**
     * Each table instance is handed both to databaseManager and to the DAO, so the DAO queries the
     * same tables the database created.
     */
    val cardsTable = AvailableDashboardCardsTable(TestSchedulers)
    private val configurationsTable = DashboardCardConfigurationsTable(TestSchedulers)
    private val configurationTable = DashboardConfigurationTable(TestSchedulers)
    val local: DashboardCardLocalDataSource = SqliteDashboardCardLocalDataSource(
        SqliteDashboardCardDao(
            databaseManager(UUID.randomUUID(), listOf(cardsTable, configurationsTable, configurationTable)),
            cardsTable,
            configurationsTable,
            configurationTable,
        ),
    )

    /** The primary institution as the server syncs it. */
    val institutions = MemoryInstitutions().apply {
        // Blocks construction on the server call, so the primary institution is already set before
        // any sync that needs it runs.
        primary.value = runBlocking {
            stub.retrofit(SyncApi).create(SyncApi::class.java).getPrimaryInstitution(stub.welnemexId, "inst-1", null).await()
                .body(PrimaryInstitutionResult::class.java).institution
        }
    }

    val observePrimaryInstitution = ObservePrimaryInstitutionUseCase(institutions)
    /**
     * The account-threshold decision combines developer options, stored under a fresh random name
     * with isDebugBuild off, and the account server's enabled display accounts.
     */
    val overThreshold = IsUserOverAccountThresholdUseCase(
        SharedPreferencesDeveloperOptionsManager(RuntimeEnvironment.getApplication(), UUID.randomUUID(), isDebugBuild = false),
        ObserveEnabledDisplayAccountsUseCase(ObserveAccountsUseCase(accountServer.accounts)),
    )

    val sync = SyncDashboardUseCase(api, local, requireCurrentUser, RequirePrimaryInstitutionUseCase(institutions), stub.errorHandler)
    val update = UpdateUserDashboardConfigurationUseCase(api, local, requireCurrentUser, stub.errorHandler)
    /**
     * isTablet is passed as false, so the configuration is observed as on a phone.
     */
    val configuration = ObserveUserDashboardConfigurationUseCase(local, observePrimaryInstitution, overThreshold, isTablet = false)

    /** The screens' updates land on the main thread, as in the app. */
    val mainDispatchers = object : DispatcherProvider {
        // IO work runs on Dispatchers.IO, while ui work is posted to the main looper, which under
        // Robolectric only runs when idled, for example through idleUntil.
        override val io = Dispatchers.IO
        override val ui = Dispatchers.Main
    }

    /**
     * Polls every 20 ms and idles the main looper each round, until done returns true or 10
     * seconds have passed. On timeout it returns without failing, so callers must assert
     * afterwards. If done is already true, it returns without idling at all.
     */
    fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    fun stop() = stub.stop()
}

/** Keeps the primary institution in memory, as the institution part's data source keeps it on disk. */
class MemoryInstitutions : InstitutionLocalDataSource {
    /**
     * Starts as null; updatePrimaryInstitution and direct assignment both set it, and
     * observePrimaryInstitution returns this same flow, so observers see every change.
     */
    val primary = MutableStateFlow<PrimaryInstitution?>(null)
    override fun changePrimaryInstitutionId(id: InstitutionId) = Unit
    override suspend fun getPrimaryInstitution() = primary.value
    /**
     * Holds no institutions but the primary one: lookups by id return null and the institution
     * list flow is a new empty one on each call.
     */
    override suspend fun getInstitution(id: InstitutionId): Institution? = null
    override fun observePrimaryInstitution() = primary
    override fun observeInstitutions() = MutableStateFlow(emptyList<Institution>())
    /**
     * Emits Unit for each distinct primary value, since a StateFlow skips a value equal to the
     * current one.
     */
    override fun observeContentChanges() = primary.map { }
    override suspend fun updatePrimaryInstitution(primaryInstitution: PrimaryInstitution) { primary.value = primaryInstitution }
    override suspend fun updateInstitution(institution: Institution) = Unit
    override suspend fun deleteInstitutionById(id: InstitutionId) = Unit
}
