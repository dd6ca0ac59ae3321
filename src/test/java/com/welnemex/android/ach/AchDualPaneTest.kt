/*
 * Checks two view models against a hand-built entitlements source held in a MutableStateFlow, with
 * every dispatcher unconfined so state changes apply at once. The dual-pane model turns
 * entitlements and the selected batch into its view state, and the list model picks its tab from
 * entitlements. The network service is a proxy that throws on any call, so neither test may page a
 * list.
 */
package com.welnemex.android.ach

import com.welnemex.android.ach.model.AchBatchId
import com.welnemex.android.ach.model.AchCompanyType
import com.welnemex.android.ach.model.AchEntitlements
import com.welnemex.android.ach.model.ActiveAchBatch
import com.welnemex.android.ach.model.ActiveAchBatchStatus
import com.welnemex.android.ach.network.AchNetworkService
import com.welnemex.android.ach.persistence.AchEntitlementsLocalDataSource
import com.welnemex.android.ach.presentation.AchDualPaneViewModel
import com.welnemex.android.ach.presentation.AchListTab
import com.welnemex.android.ach.presentation.AchListViewModel
import com.welnemex.android.ach.usecase.ActiveAchBatchListPagerFactory
import com.welnemex.android.ach.usecase.HistoricalAchBatchListPagerFactory
import com.welnemex.android.ach.usecase.ObserveAchEntitlementsUseCase
import com.welnemex.android.user.model.UserVo
import com.welnemex.android.user.persistence.UserLocalDataSource
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.DispatcherProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.math.BigDecimal

/** The tablet pane follows the entitlements and the batch picked in the list; the list picks the tab it may show. */
@RunWith(RobolectricTestRunner::class)
class AchDualPaneTest {
    private val entitlements = object : AchEntitlementsLocalDataSource {
        // Starts null, with no entitlements known; setAchEntitlements replaces the value, and
        // every collector sees the new one.
        val stored = MutableStateFlow<AchEntitlements?>(null)
        override suspend fun setAchEntitlements(achEntitlements: AchEntitlements) { stored.value = achEntitlements }
        override fun observe(): Flow<AchEntitlements?> = stored
    }

    /** The lists are never paged here: only the tab choice is under test. */
    private val unpagedService = java.lang.reflect.Proxy.newProxyInstance(
        AchNetworkService::class.java.classLoader, arrayOf(AchNetworkService::class.java),
    ) { _, method, _ -> throw UnsupportedOperationException(method.name) } as AchNetworkService
    private val user = RequireCurrentUserUseCase(object : UserLocalDataSource {
        override suspend fun getUser() = UserVo("u-1001")
        override fun observeUser() = flowOf(UserVo("u-1001"))
        override suspend fun updateUser(user: UserVo) = Unit
    })
    private val unconfined = object : DispatcherProvider {
        // Unconfined runs collectors on the calling thread straight away, so viewState is already
        // updated when the next assert reads it.
        override val io = Dispatchers.Unconfined
        override val ui = Dispatchers.Unconfined
    }

    @Test
    fun theDetailsPaneShowsTheSelectedBatchOnceDetailsAreAllowed() = runBlocking {
        val viewModel = AchDualPaneViewModel(ObserveAchEntitlementsUseCase(entitlements), unconfined)
        // Before any entitlements arrive, batch details are off.
        assertFalse(viewModel.viewState.value.viewBatchDetailsEnabled)

        // With this set of flags, batch details are enabled and history details are not.
        entitlements.setAchEntitlements(AchEntitlements(true, true, true, false))
        val batch = ActiveAchBatch(
            AchBatchId("ab-201"), BigDecimal("0.00"), BigDecimal("4250.00"), "Biweekly Payroll", "PPD", "PAYROLL",
            "Reyes Landscaping LLC", "1234567890", AchCompanyType.Offset, ActiveAchBatchStatus.Pending_Approval, null,
        )
        // Selecting a batch stores it as the one the details pane shows.
        viewModel.onActiveBatchSelected(batch)

        with(viewModel.viewState.value) {
            assertTrue(viewBatchDetailsEnabled)
            assertFalse(viewHistoryDetailsEnabled)
            assertEquals(batch, selectedActiveBatch)
        }
    }

    @Test
    fun theListSwitchesToTheOnlyTabItMayShow() = runBlocking {
        val viewModel = AchListViewModel(
            ActiveAchBatchListPagerFactory(unpagedService, unconfined, user),
            HistoricalAchBatchListPagerFactory(unpagedService, unconfined, user),
            ObserveAchEntitlementsUseCase(entitlements),
            unconfined,
        )
        // Set after the view model is built, so the tab switch must come from observing the flow,
        // not from a read at construction.
        entitlements.setAchEntitlements(AchEntitlements(false, true, false, true))

        with(viewModel.viewState.value) {
            // Under these entitlements only history may be listed, so the list moves to the
            // History tab and turns the batch list off.
            assertEquals(AchListTab.History, selectedTab)
            assertFalse(viewBatchListEnabled)
        }
    }
}
