/*
 * Turns a list of conversations into recycler models for a conversation picker, reporting the
 * tapped conversation's id through the constructor callback. Assignments to conversations go
 * through RebuildProperty, and createModels maps each conversation to one message row in list
 * order.
 */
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
import com.welnemex.conversations.conversation.model.autoReply
import com.welnemex.conversations.conversation.model.orderingDate

class SelectAConversationRecyclerController(
  private val conversationClickListener: (ConversationId) -> Unit
) : RecyclerController() {
  /**
   * Starts empty, so createModels yields no rows until a list is assigned.
   */
  var conversations: List<Conversation> by RebuildProperty(emptyList())
  override fun createModels(): List<RecyclerModel<*>> {
    // The click callback ignores the clicked item and reports the id captured from this
    // conversation.
    return conversations.map { conversation ->
      val onClickListener: (MessageStandardItem) -> Unit = {
        this.conversationClickListener(conversation.conversationId)
      }

      // The model id is taken from the conversation id. unreadCount is present only when above
      // zero: a count of 3 gives Some(3), while 0 gives None with isRead true.
      MessageStandardRecyclerModel(
        clickListener = onClickListener,
        item = MessageStandardItem(
          id = MessageItemId_conversationId(conversation.conversationId),
          title = ConversationsUtil.getConversationTitle(conversation.agents, conversation.agentJoinTimes),
          body = ConversationsUtil.getConversationPreview(conversation.mostRecentElement, conversation.draftMessage),
          date = conversation.orderingDate.time,
          isRead = conversation.unreadCount == 0,
          unreadCount = conversation.unreadCount.toOption().filter { it > 0 },
          agents = MessageUtil.getDisplayAgents(conversation.agents, conversation.agentJoinTimes),
          isAutoReply = conversation.mostRecentElement.fold({false}, {it.autoReply != null})
        )
      ).id(conversation.conversationId.id)
    }
  }
}
