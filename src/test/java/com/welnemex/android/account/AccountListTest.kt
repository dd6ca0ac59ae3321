/*
 * Builds the account list view state from AccountStubServer's accounts and primary institution,
 * with acc-card marked as syncing. It checks order, type filters, balances, progress and the empty
 * view. listState sets loading to false and the filter options to every AccountFilterType, so each
 * test varies only the filter and the server's accounts.
 */
package com.welnemex.android.account

import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.navigation.AccountFilterType
import com.welnemex.android.account.presentation.list.AccountListViewState
import com.welnemex.android.account.usecase.observeAccountListViewStateTransform
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.sync.model.SyncStatus
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The account list: the user's shown accounts in order, filtered by type, with their sync state. */
@RunWith(RobolectricTestRunner::class)
class AccountListTest {
    private val server = AccountStubServer()

    @After
    fun tearDown() = server.stop()

    /**
     * Reads the server's current accounts on each call, so an update a test makes shows in the
     * next state.
     */
    private fun listState(filter: AccountFilterType) = runBlocking {
        val model = observeAccountListViewStateTransform(
            server.accounts.getAccounts(),
            server.primaryInstitution,
            mapOf(AccountId("acc-card") to SyncStatus.RUNNING),
        )
        AccountListViewState(
            activeAccounts = model.activeAccounts,
            primaryInstitution = model.primaryInstitution,
            hasAccounts = model.hasAccounts,
            isLoading = false,
            filterAccountsBy = filter,
            accountSyncStatuses = model.accountSyncStatus,
            filterOptions = AccountFilterType.values().toList(),
        )
    }

    @Test
    fun shownAccountsAreListedInTheUsersOrderAndFilteredByType() {
        val all = listState(AccountFilterType.ALL).displayAccounts
        assertEquals(listOf("acc-checking", "acc-savings", "acc-card", "acc-auto"), all.map { it.id.id })
        assertEquals(StringProvider.stringProviderForString("$2,490.18"), all.first().balance)
        // Only acc-card is given a RUNNING sync status, so it is the account expected to show
        // progress.
        assertTrue(all.single { it.id.id == "acc-card" }.showProgress)

        // The CASH filter keeps acc-checking and acc-savings and drops the card and auto accounts.
        assertEquals(listOf("acc-checking", "acc-savings"), listState(AccountFilterType.CASH).displayAccounts.map { it.id.id })
    }

    @Test
    fun hiddenAccountsLeaveTheEmptyViewWithAWayToSettings() = runBlocking {
        // Marks every account as not shown in the app, which leaves none to display.
        server.accounts.updateAccounts(server.accounts.getAccounts().map { it.copy(showInApp = false) })
        val state = listState(AccountFilterType.ALL)
        assertTrue(state.showEmptyView)
        assertTrue(state.showNavigateToSettingsButton)
    }
}
