/*
 * A condensed conversation summary with ID, optional latest element, agents, join times, unread
 * count and starter; unlike Conversation, the starter here is required.
 */
package com.welnemex.conversations.conversation.model

import arrow.core.Option
import com.welnemex.conversations.author.model.Author
import com.welnemex.conversations.author.model.UserId

data class ConversationOverview(
    val conversationId: ConversationId,
    val mostRecentElement: Option<MostRecentElement>,
    val agents: List<Author>,
    val agentJoinTimes: Map<UserId, Long>,
    val unreadCount: Int,
    val startedBy: UserId
)
