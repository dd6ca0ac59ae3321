/*
 * Holds a conversation summary as parsed from the network, before domain mapping; the latest
 * element may be absent.
 */
package com.welnemex.conversations.conversation.network

import com.welnemex.conversations.author.network.NetworkUserId

data class ConversationOverview(
    val conversationId: String,
    val participants: List<Participant>,
    val unreadMessageCount: Int = 0,
    val mostRecentElement: NetworkMostRecentElement?,
    val startedByUserId: NetworkUserId
)
