/*
 * Syncs bank messages and alerts in a MessageCenter, builds the messages card use case through the
 * app's dashboard module with three dependencies resolved from the center's SDK container, then
 * observes it once at each size. Expected values are worked out from the stored messages and
 * alerts, not fixed in the test. The small state gives counts, the large state gives the merged
 * list, and Loading states are skipped.
 */
package com.welnemex.android.dashboard

import com.welnemex.android.dashboard.model.DashboardCard
import com.welnemex.android.dashboard.model.DashboardCardId
import com.welnemex.android.dashboard.model.DashboardCardSize
import com.welnemex.android.dashboard.model.DashboardCardType
import com.welnemex.android.dashboard.presentation.DashboardCardViewState
import com.welnemex.android.dashboard.usecase.UserDashboardCardConfiguration
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.message.MessageCenter
import com.welnemex.android.message.presentation.list.MessageListItem_Alert
import com.welnemex.android.message.presentation.list.MessageListItem_Message
import com.welnemex.android.message.presentation.list.date
import com.welnemex.android.message.usecase.ObserveMessagesUseCase
import com.welnemex.grip.module.di.DashboardDi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner

/**
 * B6: the messages card over the synced bank messages and alerts (conversations off), built as the
 * app's dashboard module builds it: small, it counts the unread; large, it lists the newest first.
 */
@RunWith(RobolectricTestRunner::class)
class MessagesCardTest {
    private val center = MessageCenter()

    @After
    fun tearDown() = center.close()

    private fun config(size: DashboardCardSize) = UserDashboardCardConfiguration(
        DashboardCard.DashboardStandardCard(
            DashboardCardId("card-messages"), DashboardCardType.MESSAGES, "Messages", "From your credit union",
            size, setOf(DashboardCardSize.SMALL, DashboardCardSize.LARGE),
        ),
        size,
    )

    @Test
    fun theCardCountsTheUnreadWhenSmallAndListsTheNewestWhenLarge() = runBlocking {
        // Both syncs finish before the card is built, so the stored messages and alerts read below
        // match what the card sees.
        center.syncMessages.run()
        center.syncAlerts.run()
        val card = DashboardDi().observeDashboardMessagesUseCase(
            ObservePrimaryInstitutionUseCase(center.institutions),
            ObserveMessagesUseCase(center.messages),
            center.alerts,
            center.sdk.kodein.instance(),
            center.sdk.kodein.instance(),
            center.sdk.kodein.instance(),
        )
        val messages = center.messages.observeMessages().first()
        val alerts = center.alerts.observeAlerts().first()

        // Waits for the first state that is not Loading; if the size leads to another state type,
        // the cast throws.
        val small = card.observe(config(DashboardCardSize.SMALL)).first { it !is DashboardCardViewState.Messages.Loading }
            as DashboardCardViewState.Messages.Small
        assertEquals(alerts.count { !it.read }, small.alertCount)
        // The unread count adds unread alerts to unread messages; with 2 unread alerts and 3
        // unread messages, alertCount is 2 and unreadMessageCount is 5.
        assertEquals(alerts.count { !it.read } + messages.count { !it.read }, small.unreadMessageCount)

        val large = card.observe(config(DashboardCardSize.LARGE)).first { it !is DashboardCardViewState.Messages.Loading }
            as DashboardCardViewState.Messages.Large
        // The large list holds every message and every alert, and must already be sorted newest
        // first by date.
        assertEquals(messages.size + alerts.size, large.messagesList.size)
        assertEquals(large.messagesList.sortedByDescending { it.date() }, large.messagesList)
        // Both item kinds, alerts and messages, must appear in the list.
        assertEquals(setOf(MessageListItem_Alert::class, MessageListItem_Message::class), large.messagesList.map { it::class }.toSet())
    }
}
