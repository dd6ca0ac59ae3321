/*
 * The Conversation case of MessageListItem, compared and hashed by value.
 */
package com.welnemex.android.message.presentation.list

import com.welnemex.conversations.conversation.model.Conversation

data class MessageListItem_Conversation(val value: Conversation) : MessageListItem()
