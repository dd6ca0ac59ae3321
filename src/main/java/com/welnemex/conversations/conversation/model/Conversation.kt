/*
 * Holds one conversation's state: its ID, an optional draft text with date, an optional latest
 * element, agents with join times keyed by user, unread count, status, optional read marker with
 * pending-sync flag, and an optional starter.
 */
package com.welnemex.conversations.conversation.model

import arrow.core.Option
import com.welnemex.conversations.author.model.Author
import com.welnemex.conversations.author.model.UserId
import java.util.Date

data class Conversation (
    val conversationId: ConversationId,
    val draftMessage: Option<Pair<String, Date>>,
    val mostRecentElement: Option<MostRecentElement>,
    val agents: List<Author>,
    val agentJoinTimes: Map<UserId, Long>,
    val unreadCount: Int,
    val status: ConversationStatus,
    val readMarker: Option<Date>,
    val isPendingReadMarkerSync: Boolean,
    val startedBy: Option<UserId>
)
