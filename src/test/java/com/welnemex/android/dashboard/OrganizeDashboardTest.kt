/*
 * Drives the organize-dashboard view model over a stub dashboard that has been synced once, and
 * checks that removing, re-adding and moving a card changes the shown order. It then checks that
 * saving writes that order to the local store and to the stub server. The view model is built
 * through its factory from the stub's configuration, update and dispatcher objects, with an
 * available-cards use case over the stub's local store. After each call whose result arrives
 * later, the test waits with idleUntil on a view-state condition before asserting.
 */
package com.welnemex.android.dashboard

import com.welnemex.android.dashboard.network.NetworkDashboardConfigurationResponse
import com.welnemex.android.dashboard.presentation.organize.OrganizeDashboardViewModel
import com.welnemex.android.dashboard.presentation.organize.OrganizeDashboardViewModelFactory
import com.welnemex.android.dashboard.usecase.ObserveAvailableDashboardCardsUseCase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** B4: the organize screen removes, adds back and reorders cards, and saves the new dashboard. */
@RunWith(RobolectricTestRunner::class)
class OrganizeDashboardTest {
    /**
     * Field initialisers run in declaration order, so the blocking sync finishes before the view
     * model below is created from the stub's configuration.
     */
    private val dashboard = DashboardStub().apply { runBlocking { sync.run() } }
    private val viewModel = OrganizeDashboardViewModelFactory(
        dashboard.configuration,
        dashboard.update,
        ObserveAvailableDashboardCardsUseCase(dashboard.local, dashboard.overThreshold),
        dashboard.mainDispatchers,
    ).create(OrganizeDashboardViewModel::class.java)

    /**
     * JUnit builds a new instance for each test, so every test gets its own stub and view model,
     * and this stops that stub afterwards.
     */
    @After
    fun tearDown() = dashboard.stop()

    /**
     * Card ids in the order the view state shows them.
     */
    private fun shownIds() = viewModel.viewState.value.cards.map { it.card.id.id }

    @Test
    fun aRemovedCardCanBeAddedBackAndTheNewOrderIsSaved() = runBlocking {
        // The card list is empty until the view model has loaded. Once it has loaded, no card is
        // left over in the available list.
        dashboard.idleUntil { viewModel.viewState.value.cards.isNotEmpty() }
        assertEquals(emptyList<String>(), viewModel.viewState.value.availableCards.map { it.id.id })

        // Removing the second shown card puts it into the available list, which then holds exactly
        // that card.
        viewModel.onCardRemoved(viewModel.viewState.value.cards[1].card.id)
        val support = viewModel.viewState.value.availableCards.single()
        assertEquals("card-support", support.id.id)

        viewModel.onCardAdded(support)
        // Re-adding put the support card last, making the order transactions, messages, transfers,
        // skip-payment, support. Moving index 4 to 0 brings it to the front, which gives the
        // expected list.
        viewModel.onCardMoved(4, 0)
        val expected = listOf("card-support", "card-transactions", "card-messages", "card-transfers", "card-skip-payment")
        assertEquals(expected, shownIds())

        viewModel.onSave()
        // The local and server reads below are valid only after saving has finished.
        dashboard.idleUntil { !viewModel.viewState.value.isSaving }

        assertEquals(expected, dashboard.local.userDashboardConfiguration().first().cards.map { it.id.id })
        // The saved layout is read back from the stub server for the stub's user, not from local
        // state.
        val server = dashboard.api.getDashboardConfiguration(dashboard.stub.welnemexId).await()
            .body(NetworkDashboardConfigurationResponse::class.java).configuration
        assertEquals(expected, server.cards.map { it.id })
        assertEquals("card-support", dashboard.configuration.observe().first().cards.first().card.id.id)
    }
}
