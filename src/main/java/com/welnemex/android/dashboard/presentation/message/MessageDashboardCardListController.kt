/*
 * Turns the message dashboard card's view state into the models its list shows. The only input is
 * messageViewState: createModels reads it once into a local and picks one branch, giving a loading
 * or empty placeholder, an empty-conversation model, a tally model, or one row per message. The
 * constructor callbacks are handed to the models it builds. Clicks on message rows go through
 * itemClickListener, which routes each click to one of three callbacks by the kind of id.
 */
package com.welnemex.android.dashboard.presentation.message

import com.welnemex.android.alert.model.AlertId
import com.welnemex.android.common.ui.recyclerview.RebuildProperty
import com.welnemex.android.common.ui.recyclerview.RecyclerController
import com.welnemex.android.common.ui.recyclerview.RecyclerModel
import com.welnemex.android.dashboard.R
import com.welnemex.android.dashboard.presentation.DashboardCardEmptyModel
import com.welnemex.android.dashboard.presentation.DashboardCardViewState
import com.welnemex.android.message.model.MessageId
import com.welnemex.android.message.presentation.list.MessageListItemId
import com.welnemex.android.message.presentation.list.MessageListItemId_AlertId
import com.welnemex.android.message.presentation.list.MessageListItemId_ConversationId
import com.welnemex.android.message.presentation.list.MessageListItemId_MessageId
import com.welnemex.android.message.presentation.list.MessageListRecyclerModel
import com.welnemex.android.message.presentation.list.additionalAgent
import com.welnemex.android.message.presentation.list.bodyText
import com.welnemex.android.message.presentation.list.dateText
import com.welnemex.android.message.presentation.list.icon
import com.welnemex.android.message.presentation.list.iconColor
import com.welnemex.android.message.presentation.list.iconSize
import com.welnemex.android.message.presentation.list.id
import com.welnemex.android.message.presentation.list.titleText
import com.welnemex.android.message.presentation.list.unreadCountText
import com.welnemex.conversations.conversation.model.ConversationId

class MessageDashboardCardListController(
  private val messageClickListener: (MessageId) -> Unit,
  private val alertClickListener: (AlertId) -> Unit,
  private val conversationClickListener: (ConversationId) -> Unit,
  private val startAConversationClickListener: () -> Unit,
  private val showMoreMessagesClickListener: () -> Unit,
) : RecyclerController() {
  /**
   * Delegated to RebuildProperty with an initial value of null, so before any state is assigned
   * createModels yields the loading placeholder.
   */
  var messageViewState: DashboardCardViewState.Messages? by RebuildProperty(null)

  /**
   * A single listener shared by every message row; it checks the subtype of MessageListItemId and
   * passes the unwrapped value to the matching constructor callback.
   */
  private val itemClickListener: (MessageListItemId) -> Unit = {
    when (it) {
      is MessageListItemId_MessageId -> messageClickListener(it.value)
      is MessageListItemId_AlertId -> alertClickListener(it.value)
      is MessageListItemId_ConversationId -> conversationClickListener(it.value)
    }
  }

  /**
   * Reading the property once into viewState lets the smart casts below hold for every branch.
   * Every branch but Large returns exactly one model with a fixed id.
   */
  override fun createModels(): List<RecyclerModel<*>> =
    when (val viewState = messageViewState) {
      // Null is handled the same as Loading: same icon, same text and the same LOADING id, so
      // changing from one to the other swaps in an identical row.
      null ->
        listOf(
          DashboardCardEmptyModel(
            R.drawable.icon_mail_24,
            R.string.loading_ellipses,
          ).id(LOADING),
        )
      is DashboardCardViewState.Messages.Loading ->
        listOf(
          DashboardCardEmptyModel(
            R.drawable.icon_mail_24,
            R.string.loading_ellipses,
          ).id(LOADING),
        )
      is DashboardCardViewState.Messages.Empty ->
        listOf(
          DashboardCardEmptyModel(
            R.drawable.icon_mail_24,
            R.string.no_messages,
          ).id(EMPTY),
        )
      is DashboardCardViewState.Messages.EmptyConversation ->
        listOf(
          MessagesDashboardCardEmptyConversationModel(
            viewState.agentsEmptyStateViewState,
            startAConversationClickListener,
          ).id(EMPTY_CONVERSATION),
        )
      is DashboardCardViewState.Messages.Small ->
        listOf(
          MessagesDashboardCardTallyModel(
            viewState,
            showMoreMessagesClickListener,
          ).id(SMALL),
        )
      is DashboardCardViewState.Messages.Large ->
        viewState.messagesList.map {
          // A row is built for each message in order, so an empty messagesList gives no rows at
          // all. The id string comes from the item's own id, so two items with equal ids get the
          // same model id.
          MessageListRecyclerModel(
            it.id(),
            itemClickListener,
            null,
            false,
            it.titleText(),
            it.bodyText(),
            it.unreadCountText(),
            it.iconColor(false),
            it.iconSize(false),
            it.icon(false),
            it.additionalAgent(),
            it.dateText(),
          ).id(it.id().toString())
        }
    }

  /**
   * Fixed model ids for the single-row states.
   */
  companion object {
    private const val LOADING = "Loading"
    private const val EMPTY = "Empty"
    private const val EMPTY_CONVERSATION = "Empty Conversation"
    private const val SMALL = "Small card"
  }
}
