/*
 * Runs the sync use case against the server and checks what it stores, both the available cards
 * and the configuration as the observe use case emits it. The first test syncs with the server up.
 * The second stops the server before syncing, so the sync fails and the institution's default
 * cards are stored in its place. Each test gets a new DashboardStub and so an empty database, and
 * the primary institution was already fetched when the stub was built.
 */
package com.welnemex.android.dashboard

import com.welnemex.android.dashboard.model.DashboardAccountMode
import com.welnemex.android.dashboard.model.DashboardCard
import com.welnemex.android.dashboard.model.DashboardCardId
import com.welnemex.android.dashboard.model.DashboardCardSize
import com.welnemex.android.dashboard.model.DashboardCardType
import com.welnemex.android.dashboard.usecase.SyncDashboardUseCase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** B5: the dashboard configuration synced from the server, and the default cards when it can't be. */
@RunWith(RobolectricTestRunner::class)
class DashboardSyncTest {
    private val dashboard = DashboardStub()

    @After
    fun tearDown() = dashboard.stop()

    @Test
    fun theServerCardsAndConfigurationAreStoredAndShown() = runBlocking {
        // Result.Success is compared by equality, while a failure is a type checked with is.
        assertEquals(SyncDashboardUseCase.Result.Success, dashboard.sync.run())

        // The card of a type this app doesn't know is left out.
        val cards = dashboard.local.allAvailableDashboardCards().first()
        assertEquals(
            listOf("card-transactions", "card-support", "card-messages", "card-transfers", "card-skip-payment"),
            cards.map { it.id.id },
        )
        // The plugin card comes last in stored order, and its action carries the id of the
        // institution link it opens.
        val plugin = cards.last() as DashboardCard.DashboardPluginCard
        assertEquals("link-skip-payment", plugin.cardAction?.institutionLinkId)
        assertEquals(setOf(DashboardCardSize.SMALL, DashboardCardSize.LARGE), (cards.first() as DashboardCard.DashboardStandardCard).possibleSizes)

        // The server's configuration is shown as sent: account mode AUTO and still marked as the
        // default one.
        val shown = dashboard.configuration.observe().first()
        assertEquals(DashboardAccountMode.AUTO, shown.accountMode)
        assertTrue(shown.isDefaultConfig)
        // Cards are shown in stored order, each with its configured size; MESSAGES is the only
        // small one.
        assertEquals(
            listOf(
                DashboardCardType.TRANSACTIONS to DashboardCardSize.LARGE,
                DashboardCardType.SUPPORT to DashboardCardSize.LARGE,
                DashboardCardType.MESSAGES to DashboardCardSize.SMALL,
                DashboardCardType.TRANSFERS to DashboardCardSize.LARGE,
                DashboardCardType.PLUGIN_FRAMEWORK to DashboardCardSize.LARGE,
            ),
            shown.cards.map { it.card.type to it.size },
        )
    }

    @Test
    fun withoutTheServerTheInstitutionsDefaultCardsAreStored() = runBlocking {
        // Only the server calls fail after this; the primary institution was fetched while the
        // stub was built, so the defaults can still be derived from it.
        dashboard.stop()

        assertTrue(dashboard.sync.run() is SyncDashboardUseCase.Result.Failure)

        // The seeded institution offers scheduled transfers only, so the default cards are the
        // three that are always there plus transfers, each large.
        val shown = dashboard.configuration.observe().first()
        assertEquals(
            listOf("default-transactions-card-id", "default-support-card-id", "default-messages-card-id", "default-transfers-card-id"),
            shown.cards.map { it.card.id.id },
        )
        assertTrue(shown.cards.all { it.size == DashboardCardSize.LARGE })
        // The default configuration is written to the local store too, not only emitted, and its
        // last card is transfers.
        assertEquals(DashboardCardId("default-transfers-card-id"), dashboard.local.userDashboardConfiguration().first().cards.last().id)
    }
}
