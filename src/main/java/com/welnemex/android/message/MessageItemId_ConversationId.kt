/*
 * Conversation case of MessageItemId, wrapping a single ConversationId value.
 */
package com.welnemex.android.message

import com.welnemex.conversations.conversation.model.ConversationId

data class MessageItemId_ConversationId(
  val value: ConversationId,
) : MessageItemId()
