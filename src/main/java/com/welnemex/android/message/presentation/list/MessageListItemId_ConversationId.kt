/*
 * The ConversationId case of MessageListItemId; data class equality follows the id.
 */
package com.welnemex.android.message.presentation.list

import com.welnemex.conversations.conversation.model.ConversationId

data class MessageListItemId_ConversationId(val value: ConversationId) : MessageListItemId()
