/*
 * Checks that the update use case writes an edited dashboard configuration both to the server and
 * to the local store, and that a card size the card does not allow is refused with both copies
 * left as they were. Each test begins with the stub's sync already run, so the local store holds
 * the server's configuration. The test copies that configuration, changes the copy and passes it
 * to the update. It then compares the local store, the server's copy read back through the API,
 * and the configuration as the observe use case emits it.
 */
package com.welnemex.android.dashboard

import com.welnemex.android.dashboard.model.DashboardAccountMode
import com.welnemex.android.dashboard.model.DashboardCardId
import com.welnemex.android.dashboard.model.DashboardCardSize
import com.welnemex.android.dashboard.network.NetworkDashboardConfigurationResponse
import com.welnemex.android.dashboard.usecase.UpdateUserDashboardConfigurationUseCase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** B3: a card size or account mode change is saved to the server and then kept on the device. */
@RunWith(RobolectricTestRunner::class)
class DashboardConfigurationUpdateTest {
    /**
     * The sync runs in the property initializer, and JUnit builds a new instance for each test
     * method, so every test starts from freshly synced local tables and copies from them.
     */
    private val dashboard = DashboardStub().apply { runBlocking { sync.run() } }

    @After
    fun tearDown() = dashboard.stop()

    /**
     * Reads the configuration straight from the server, not from the local store, so the
     * assertions can tell what the server kept apart from what the device kept.
     */
    private fun serverConfiguration() = runBlocking {
        dashboard.api.getDashboardConfiguration(dashboard.stub.welnemexId).await()
            .body(NetworkDashboardConfigurationResponse::class.java).configuration
    }

    @Test
    fun aNewCardSizeAndModeAreSavedOnTheServerAndKept() = runBlocking {
        val current = dashboard.local.userDashboardConfiguration().first()
        // Only the card with id "card-transactions" gets a new size, SMALL, and the account mode
        // becomes TOTAL; every other card is copied unchanged.
        val changed = current.copy(
            cards = current.cards.map { if (it.id.id == "card-transactions") it.copy(size = DashboardCardSize.SMALL) else it },
            mode = DashboardAccountMode.TOTAL,
        )

        assertEquals(UpdateUserDashboardConfigurationUseCase.Result.SUCCESS, dashboard.update.run(changed))

        assertEquals(changed, dashboard.local.userDashboardConfiguration().first())
        val server = serverConfiguration()
        assertEquals("TOTAL", server.accountMode)
        assertEquals("SMALL", server.cards.first { it.id == "card-transactions" }.size)
        // Once the user has saved a configuration, the server is expected to stop marking it as
        // the default one.
        assertFalse(server.isDefault)
        // The observed configuration's first card is expected to be the transactions card, so its
        // size shows the saved change.
        assertEquals(DashboardCardSize.SMALL, dashboard.configuration.observe().first().cards.first().size)
    }

    @Test
    fun aSizeTheCardDoesNotAllowIsRefusedAndNothingChanges() = runBlocking {
        val current = dashboard.local.userDashboardConfiguration().first()
        val refused = current.copy(
            cards = current.cards.map { if (it.id == DashboardCardId("card-support")) it.copy(size = DashboardCardSize.SMALL) else it },
        )

        assertEquals(UpdateUserDashboardConfigurationUseCase.Result.FAILURE, dashboard.update.run(refused))

        // The local configuration still equals the one read before the update, and the server
        // still holds LARGE for the support card.
        assertEquals(current, dashboard.local.userDashboardConfiguration().first())
        assertEquals("LARGE", serverConfiguration().cards.first { it.id == "card-support" }.size)
    }
}
