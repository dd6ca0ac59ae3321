package com.welnemex.android.ach

import com.welnemex.android.ach.model.AchEntitlements
import com.welnemex.android.ach.presentation.AchDualPaneViewModel
import com.welnemex.android.ach.presentation.AchListTab
import com.welnemex.android.ach.presentation.AchListViewModel
import com.welnemex.android.ach.usecase.ActiveAchBatchListPagerFactory
import com.welnemex.android.ach.usecase.HistoricalAchBatchListPagerFactory
import com.welnemex.android.ach.usecase.ObserveAchEntitlementsUseCase
import com.welnemex.android.utils.DispatcherProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The tablet pane follows the entitlements and the batch picked in the list; the list picks the tab it may show. */
@RunWith(RobolectricTestRunner::class)
class AchDualPaneTest {
    private val ach = AchStub()
    private val unconfined = object : DispatcherProvider {
        override val io = Dispatchers.Unconfined
        override val ui = Dispatchers.Unconfined
    }

    @After
    fun tearDown() = ach.stop()

    @Test
    fun theDetailsPaneShowsTheSelectedBatchOnceDetailsAreAllowed() = runBlocking {
        val viewModel = AchDualPaneViewModel(ObserveAchEntitlementsUseCase(ach.entitlements), unconfined)
        assertFalse(viewModel.viewState.value.viewBatchDetailsEnabled)

        ach.entitlements.setAchEntitlements(AchEntitlements(true, true, true, false))
        val batch = ach.achNetworkService.getActiveAchBatches(com.welnemex.android.user.model.UserId(ach.stub.welnemexId), 1, 1)
            .orNull()!!.results.single()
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
            ActiveAchBatchListPagerFactory(ach.achNetworkService, unconfined, ach.requireCurrentUser),
            HistoricalAchBatchListPagerFactory(ach.achNetworkService, unconfined, ach.requireCurrentUser),
            ObserveAchEntitlementsUseCase(ach.entitlements),
            unconfined,
        )
        ach.entitlements.setAchEntitlements(AchEntitlements(false, true, false, true))

        with(viewModel.viewState.value) {
            assertEquals(AchListTab.History, selectedTab)
            assertFalse(viewBatchListEnabled)
        }
    }
}
