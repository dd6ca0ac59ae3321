/*
 * Builds the ACH batch view model straight from use cases over a KtorAchBatchNetworkService backed
 * by AchStub, then walks its state from list to detail, approval, success and back. awaitState
 * advances the main looper and polls the state flow, because the use cases answer on the IO
 * dispatcher. The stub is stopped after each test.
 */
package com.welnemex.grip.smallbusiness.achbatch

import android.os.Looper
import com.welnemex.android.ach.AchStub
import com.welnemex.android.ach.network.KtorAchBatchNetworkService
import com.welnemex.android.ach.usecase.GetAchBatchUseCase
import com.welnemex.android.ach.usecase.GetAchBatchesUseCase
import com.welnemex.android.ach.usecase.InitiateAchBatchUseCase
import com.welnemex.grip.GripApplication
import com.welnemex.grip.util.AppDispatcherProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** H8 through the view model: pick a batch from the list, approve it, dismiss the success. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AchBatchesViewModelTest {
    private val ach = AchStub()
    /**
     * The service talks to the stub through its own client and error handler; the three use cases
     * share it.
     */
    private val service = KtorAchBatchNetworkService(ach.stub.ktor(), ach.stub.errorHandler)

    @After
    fun tearDown() = ach.stop()

    @Test
    fun anApprovedBatchShowsItsConfirmationAndLeavesTheList() {
        val viewModel = AchBatchesViewModel.BaseAchBatchesViewModel(
            GripApplication(),
            GetAchBatchesUseCase(ach.requireCurrentUser, service),
            GetAchBatchUseCase(ach.requireCurrentUser, service),
            InitiateAchBatchUseCase(ach.requireCurrentUser, service),
            AppDispatcherProvider(),
        )
        val list = viewModel.awaitState { !it.isLoading && it.achBatchList.isNotEmpty() }
        // The stub lists two batches in this order.
        assertEquals(listOf("b-401", "b-402"), list.achBatchList.map { it.batchId })

        viewModel.onAchBatchClicked("b-401")
        val detail = viewModel.awaitState { !it.isLoading && it.renderableAchBatchDetail != null }.renderableAchBatchDetail!!
        // Opening a batch preselects the list's first effective date and the detail's only offset
        // account; single() fails if there are several.
        assertEquals(list.effectiveDates.first(), detail.selectedEffectiveDate)
        assertEquals(detail.detail.offsetAccounts.single(), detail.selectedOffsetAccount)

        viewModel.onAchBatchApproveClicked()
        val success = viewModel.awaitState { it.step == AchBatchStep.SUCCESS }.success!!
        assertNotNull(success.confirmationNumber)

        viewModel.onDismissSuccess()
        // Read without waiting: dismissing switches back to the list synchronously, already
        // without the approved batch.
        assertEquals(AchBatchStep.BATCH_LIST, viewModel.viewState.value.step)
        assertEquals(listOf("b-402"), viewModel.viewState.value.achBatchList.map { it.batchId })
    }

    /** Runs the main looper until the state holds; the use cases answer on the IO dispatcher. */
    private fun AchBatchesViewModel.awaitState(condition: (AchBatchesViewState) -> Boolean): AchBatchesViewState {
        // Up to 500 rounds with a 10 ms sleep each, roughly five seconds, before failing with the
        // last state seen.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            viewState.value.takeIf(condition)?.let { return it }
            Thread.sleep(10)
        }
        error("state not reached: ${viewState.value}")
    }
}
