/*
 * Holds one conversation's local state: draft, unread count, status, read tracking and starter.
 */
package com.welnemex.conversations.conversation.model

import arrow.core.None
import arrow.core.Option
import com.welnemex.conversations.author.model.UserId

/**
 * draftMessage defaults to None, while lastReadDate and startedBy are nullable.
 */
data class DehydratedConversation(
    val conversationId: ConversationId,
    val draftMessage: Option<String> = None,
    val draftTimestamp: Long,
    val unreadCount: Int,
    val status: ConversationStatus,
    val lastReadDate: Long?,
    val isPendingReadMarkSync: Boolean,
    val startedBy: UserId?
)
