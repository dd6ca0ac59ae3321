/*
 * Builds the dashboard's accounts section from real use cases over DashboardStub's account server
 * and institutions. Sync statuses come from an Otto model, and JDK proxies stand in for the
 * document settings and institution-link sources. shown runs one observation for a chosen account
 * mode and returns its first view state. The first test compares those states, mode by mode, with
 * the enabled accounts. The second builds the account menu's view model, waits for its
 * connect-an-account label, and checks it. The stub is stopped after each test.
 */
package com.welnemex.android.dashboard

import com.welnemex.android.account.usecase.ObserveAccountsUseCase
import com.welnemex.android.account.usecase.ObserveEnabledDisplayAccountsUseCase
import com.welnemex.android.account.usecase.ObservingAccountListModelStateUseCase
import com.welnemex.android.dashboard.model.DashboardAccountMode
import com.welnemex.android.dashboard.presentation.account.AccountMenuViewModel
import com.welnemex.android.dashboard.presentation.account.AccountMenuViewModelFactory
import com.welnemex.android.dashboard.presentation.account.AccountQuickAction
import com.welnemex.android.dashboard.presentation.account.DisplayAccountsViewState
import com.welnemex.android.dashboard.usecase.ObserveAccountsViewStateUseCase
import com.welnemex.android.dashboard.usecase.UserDashboardConfiguration
import com.welnemex.android.database.TestSchedulers
import com.welnemex.android.document.persistence.DocumentSettingsLocalDataSource
import com.welnemex.android.institution.model.InstitutionLink
import com.welnemex.android.institutionlink.persistence.InstitutionLinkLocalDataSource
import com.welnemex.android.institutionlink.usecase.ObserveAccountInstitutionLinksUseCase
import com.welnemex.android.network.RecordingBus
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.sharedpreferences.SharedPreferencesDeveloperOptionsManager
import com.welnemex.grip.sync.OttoSyncStatusModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.dashboard.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.reflect.Proxy
import java.util.UUID

/** B2: the accounts section in the mode the user picked, with its quick actions, and the account menu. */
@RunWith(RobolectricTestRunner::class)
class AccountSectionTest {
    /**
     * A fresh stub for each test instance; every use case below reads its account server or
     * institution.
     */
    private val dashboard = DashboardStub()
    private val accounts = dashboard.accountServer.accounts
    /**
     * One status model, shared by the accounts section and the account menu view model.
     */
    private val syncStatuses = OttoSyncStatusModel(accounts, TestSchedulers, RecordingBus())
    /**
     * The proxies answer only the named method. Any other call on those sources fails the test
     * with an Unexpected call error.
     */
    private val accountsSection = ObserveAccountsViewStateUseCase(
        ObserveEnabledDisplayAccountsUseCase(ObserveAccountsUseCase(accounts)),
        dashboard.institutions,
        syncStatuses,
        { false },
        // The institution has no document settings and no per-account links in the seed.
        proxy<DocumentSettingsLocalDataSource>("observeInstitutionDocumentSettings", flowOf(null)),
        ObserveAccountInstitutionLinksUseCase(
            proxy<InstitutionLinkLocalDataSource>("observeAccountInstitutionLinks", flowOf(emptyMap<InstitutionLink, List<AccountId>>())),
        ),
    )

    @After
    fun tearDown() = dashboard.stop()

    /**
     * Only the mode changes between calls, so differences between the returned states come from
     * the mode alone.
     */
    private fun shown(mode: DashboardAccountMode) = runBlocking {
        accountsSection.observe(UserDashboardConfiguration(emptyList(), mode, false, true)).first()
    }

    @Test
    fun eachModeShowsTheAccountsItsWayWithTheInstitutionsQuickActions() {
        // A separate instance of the enabled-accounts use case supplies the expected accounts that
        // each mode must show.
        val enabled = runBlocking { ObserveEnabledDisplayAccountsUseCase(ObserveAccountsUseCase(accounts)).observeEnabledDisplayAccounts().first() }

        // AUTO is resolved to a concrete mode; with the seeded accounts it comes out as COMPACT.
        val compact = shown(DashboardAccountMode.AUTO)
        assertEquals(DashboardAccountMode.COMPACT, compact.mode)
        // Compared as sets of ids, so the order of the compact list does not matter.
        assertEquals(enabled.map { it.id }.toSet(), (compact.displayAccounts as DisplayAccountsViewState.Compact).accounts.map { it.account.id }.toSet())
        // The seeded institution offers scheduled transfers only; messages are always there.
        assertEquals(listOf(AccountQuickAction.Transfer, AccountQuickAction.Message), compact.quickActions)

        // The totals view groups accounts, so numberOfAccounts summed over all groups must equal
        // the enabled count; for example, groups of 2 and 1 give 3 for three enabled accounts.
        val totals = shown(DashboardAccountMode.TOTAL).displayAccounts as DisplayAccountsViewState.Totals
        assertEquals(enabled.size, totals.totals.sumOf { it.numberOfAccounts })
        assertEquals(0, totals.totals.sumOf { it.numberOfAccountsFailedToUpdate })
        // EXPANDED is expected to come back unchanged, unlike AUTO.
        assertEquals(DashboardAccountMode.EXPANDED, shown(DashboardAccountMode.EXPANDED).mode)
    }

    @Test
    fun theAccountMenuOffersToConnectAnAccount() {
        // The factory's create builds the view model from the account-list state use case and the
        // stub's main dispatchers.
        val viewModel = AccountMenuViewModelFactory(
            ObservingAccountListModelStateUseCase(
                ObserveAccountsUseCase(accounts),
                dashboard.observePrimaryInstitution,
                SharedPreferencesDeveloperOptionsManager(RuntimeEnvironment.getApplication(), UUID.randomUUID(), isDebugBuild = false),
                syncStatuses,
            ),
            dashboard.mainDispatchers,
        ).create(AccountMenuViewModel::class.java)

        // The label is not defined when the view model is created, so the stub runs pending work
        // until it is.
        dashboard.idleUntil { viewModel.viewState.value.connectAccountLabel.isDefined() }

        // The seeded institution links external accounts but moves no money to or from them.
        assertEquals(
            StringProvider.stringProviderForResource(R.string.connect_an_account_description),
            viewModel.viewState.value.connectAccountLabel.orNull(),
        )
        // The new add-institution flow is expected to be off with this non-debug developer options
        // manager.
        assertEquals(false, viewModel.viewState.value.useNewAddInstitutionFlow)
    }

    /**
     * Builds a JDK dynamic proxy for interface T. A call whose name matches method returns result,
     * whatever its arguments; every other call throws, including toString, equals and hashCode,
     * which also go through the handler. T must be an interface, or Proxy rejects it.
     */
    private inline fun <reified T> proxy(method: String, result: Any): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, called, _ ->
            if (called.name == method) result else error("Unexpected call ${called.name}")
        } as T
}
