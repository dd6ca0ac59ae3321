/*
 * Describes, as a sealed hierarchy, each state a dashboard card can be drawn in. Every state
 * carries the card's configuration plus the data that state needs. Most card types have one data
 * class. Messages and Ad are sealed subgroups, so code matching on them can handle loading, empty
 * and filled variants separately. All of them still expose config through the common property.
 */
package com.welnemex.android.dashboard.presentation

import arrow.core.Either
import arrow.core.Option
import com.welnemex.android.dashboard.model.DashboardAd
import com.welnemex.android.dashboard.network.CardAction
import com.welnemex.android.dashboard.presentation.payment.DisplayPayment
import com.welnemex.android.dashboard.presentation.transfer.DisplayTransfer
import com.welnemex.android.dashboard.usecase.UserDashboardCardConfiguration
import com.welnemex.android.deposit.DisplayDeposit
import com.welnemex.android.institutionlink.model.InstitutionLinkUrlRetrievalFailure
import com.welnemex.android.message.presentation.list.MessageListItem
import com.welnemex.android.paymentcard.model.Card
import com.welnemex.android.paymentcard.model.CardId
import com.welnemex.android.transaction.model.DisplayTransaction
import com.welnemex.conversations.conversation.agentsemptystate.AgentsEmptyStateViewState

/**
 * What one dashboard card shows; [config] is the card and the size it is shown at.
 */
sealed class DashboardCardViewState {
    abstract val config: UserDashboardCardConfiguration

    /**
     * The generic state for a card whose content has not arrived; Messages also has its own
     * Loading variant.
     */
    data class Loading(override val config: UserDashboardCardConfiguration) : DashboardCardViewState()

    /**
     * cardsBeingUpdated is a set of CardId, so a card can be marked as busy without changing the
     * cards list.
     */
    data class CardManagement(
        override val config: UserDashboardCardConfiguration,
        val cards: List<Card>,
        val cardsBeingUpdated: Set<CardId>,
        val travelNoticesEnabled: Boolean,
    ) : DashboardCardViewState()

    sealed class Messages : DashboardCardViewState() {
        data class Loading(override val config: UserDashboardCardConfiguration) : Messages()

        data class Empty(override val config: UserDashboardCardConfiguration) : Messages()

        /**
         * The agents' empty state is an Option, so this variant can exist with or without it.
         */
        data class EmptyConversation(
            override val config: UserDashboardCardConfiguration,
            val agentsEmptyStateViewState: Option<AgentsEmptyStateViewState>,
        ) : Messages()

        /**
         * Small carries only the alert and unread message counts, while Large carries the message
         * items themselves. Each holds whether conversations are enabled.
         */
        data class Small(
            override val config: UserDashboardCardConfiguration,
            val alertCount: Int,
            val unreadMessageCount: Int,
            val isConversationsEnabled: Boolean,
        ) : Messages()

        data class Large(
            override val config: UserDashboardCardConfiguration,
            val messagesList: List<MessageListItem>,
            val isConversationsEnabled: Boolean,
        ) : Messages()
    }

    data class Payments(
        override val config: UserDashboardCardConfiguration,
        val payments: List<DisplayPayment>,
        val scheduledPaymentCount: Int,
        val sentPaymentCount: Int,
    ) : DashboardCardViewState()

    /**
     * The link url arrives as an Either: Left holds the retrieval failure and Right the url to
     * load. initialHeight and cardAction come from the plugin card.
     */
    data class PluginFramework(
        override val config: UserDashboardCardConfiguration,
        val title: String,
        val institutionLinkUrlResult: Either<InstitutionLinkUrlRetrievalFailure, String>,
        val initialHeight: Int,
        val cardAction: CardAction?,
    ) : DashboardCardViewState()

    data class RemoteDeposits(
        override val config: UserDashboardCardConfiguration,
        val deposits: List<DisplayDeposit>,
        val processingCount: Int,
        val acceptedCount: Int,
    ) : DashboardCardViewState()

    /**
     * Either contact, the phone number or the email, may be null, independently of the other.
     */
    data class Support(
        override val config: UserDashboardCardConfiguration,
        val phoneNumber: String?,
        val contactEmail: String?,
        val conversationsEnabled: Boolean,
    ) : DashboardCardViewState()

    data class Transactions(
        override val config: UserDashboardCardConfiguration,
        val transactions: List<DisplayTransaction>,
    ) : DashboardCardViewState()

    data class Transfers(
        override val config: UserDashboardCardConfiguration,
        val transfers: List<DisplayTransfer>,
        val canMakeTransfer: Boolean,
    ) : DashboardCardViewState()

    /**
     * Carries only the config; this state holds no data of its own.
     */
    data class AggregationTransfers(override val config: UserDashboardCardConfiguration) : DashboardCardViewState()

    /**
     * Empty is the state with no ad to show; Content carries the DashboardAd to draw.
     */
    sealed class Ad : DashboardCardViewState() {
        data class Empty(override val config: UserDashboardCardConfiguration) : Ad()

        data class Content(
            override val config: UserDashboardCardConfiguration,
            val ad: DashboardAd,
        ) : Ad()
    }
}
