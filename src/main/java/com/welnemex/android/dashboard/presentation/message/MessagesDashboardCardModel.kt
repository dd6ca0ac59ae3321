/*
 * Binds the messages dashboard card. It draws the shared frame, then passes showList a
 * MessageDashboardCardListController built fresh on each bind with the click listeners. The view
 * state is assigned inside apply, so the controller has it before showList receives it.
 */
package com.welnemex.android.dashboard.presentation.message

import com.welnemex.android.alert.model.AlertId
import com.welnemex.android.dashboard.R
import com.welnemex.android.dashboard.presentation.DashboardCardHolder
import com.welnemex.android.dashboard.presentation.DashboardCardModel
import com.welnemex.android.dashboard.presentation.DashboardCardViewState
import com.welnemex.android.message.model.MessageId
import com.welnemex.android.sync.model.SyncStatus
import com.welnemex.conversations.conversation.model.ConversationId

/** The messages card: tallies when small, the latest messages when large. */
data class MessagesDashboardCardModel(
    val syncStatus: SyncStatus,
    val viewState: DashboardCardViewState.Messages,
    val messageClickListener: (MessageId) -> Unit,
    val alertClickListener: (AlertId) -> Unit,
    val conversationClickListener: (ConversationId) -> Unit,
    val showMoreMessagesClickListener: () -> Unit,
    val startMessageClickListener: () -> Unit,
    val menuClickListener: (DashboardCardViewState) -> Unit,
) : DashboardCardModel() {
    override fun bind(holder: DashboardCardHolder) = with(holder) {
        bindFrame(viewState, syncStatus, menuClickListener)
        showList(
            MessageDashboardCardListController(
                messageClickListener,
                alertClickListener,
                conversationClickListener,
                startMessageClickListener,
                showMoreMessagesClickListener,
            ).apply { messageViewState = viewState },
        )
        // Only the large variant adds the show more action; the same listener is also handed to
        // the list controller.
        if (viewState is DashboardCardViewState.Messages.Large) {
            secondaryAction.showAction(R.string.dashboard_show_more, showMoreMessagesClickListener)
        }
    }
}
