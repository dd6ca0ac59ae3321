package com.welnemex.android.conversations.noun

import arrow.core.toOption
import com.welnemex.android.common.ui.recyclerview.RebuildProperty
import com.welnemex.android.common.ui.recyclerview.RecyclerController
import com.welnemex.android.common.ui.recyclerview.RecyclerModel
import com.welnemex.android.conversations.MessageStandardItem
import com.welnemex.android.conversations.MessageStandardRecyclerModel
import com.welnemex.android.message.ConversationsUtil
import com.welnemex.android.message.MessageItemId_conversationId
import com.welnemex.android.message.MessageUtil
import com.welnemex.conversations.conversation.model.Conversation
import com.welnemex.conversations.conversation.model.ConversationId
import com.welnemex.conversations.conversation.model.getAutoReply
import com.welnemex.conversations.conversation.model.getOrderingDate

/**
 * Lists conversations to choose from. A tap passes only that conversation's id to the listener.
 */
class SelectAConversationRecyclerController(
  private val conversationClickListener: (ConversationId) -> Unit
) : RecyclerController() {
  /**
   * Starts empty, so no rows appear until a list is assigned.
   */
  var conversations: List<Conversation> by RebuildProperty(emptyList())
  override fun createModels(): List<RecyclerModel<*>> {
    return conversations.map { conversation ->
      val onClickListener: (MessageStandardItem) -> Unit = {
        this.conversationClickListener(conversation.conversationId)
      }

      MessageStandardRecyclerModel(
        onClick = onClickListener,
        viewData = MessageStandardItem(
          itemId = MessageItemId_conversationId(conversation.conversationId),
          title = ConversationsUtil.getConversationTitle(conversation.agents, conversation.agentJoinTimes),
          previewText = ConversationsUtil.getConversationPreview(conversation.mostRecentElement, conversation.draftMessage),
          dateSent = getOrderingDate(conversation).time,
          read = conversation.unreadCount == 0,
          unreadCount = conversation.unreadCount.toOption().filter { it > 0 },
          displayAgents = MessageUtil.getDisplayAgents(conversation.agents, conversation.agentJoinTimes),
          autoReplied = conversation.mostRecentElement.fold({false}, {it.getAutoReply() != null})
        )
      ).id(conversation.conversationId.id)
    }
  }
}
