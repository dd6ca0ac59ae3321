/*
 * Plain domain values for one conversation: a wrapped string id, a status with three fixed states,
 * a message direction, a read marker tying one user to one conversation at a Long timestamp, and
 * the full history record. None of them holds behaviour except ConversationId's toString.
 * ConversationDetails keeps its own read marker as an optional Date.
 */
package com.welnemex.conversations.conversation.model

import arrow.core.Option
import com.welnemex.conversations.attachment.model.Attachment
import com.welnemex.conversations.authenticatedForms.model.AuthenticatedForm
import com.welnemex.conversations.authenticatedForms.model.AuthenticatedFormSubmission
import com.welnemex.conversations.author.model.AgentJoined
import com.welnemex.conversations.author.model.UserId
import com.welnemex.conversations.autoReply.model.AutoReply
import com.welnemex.conversations.choosenoun.model.ChooseNoun
import com.welnemex.conversations.deletion.model.Deletion
import com.welnemex.conversations.message.model.Message
import com.welnemex.conversations.noun.model.Noun
import java.util.Date

data class ConversationId(val id: String) {
    /**
     * Returns the bare id rather than the data-class form ConversationId(id=...), so the id can go
     * straight into request paths and log text.
     */
    override fun toString() = id
}

/**
 * Sealed with object cases, so a when over the status can be exhaustive and each state compares by
 * identity.
 */
sealed class ConversationStatus {
    object Open : ConversationStatus()
    object Archived : ConversationStatus()
    object PendingToArchive : ConversationStatus()
}

object ConversationsError

enum class Direction { INCOMING, OUTGOING }

data class ReadMarker(
    val conversationId: ConversationId,
    val userId: UserId,
    val timestamp: Long,
)

/**
 * One conversation's full history as the server returns it, split by element kind.
 */
data class ConversationDetails(
    val conversationId: ConversationId,
    val startedBy: UserId,
    val messages: List<Message>,
    val attachments: List<Attachment>,
    val agentsJoined: List<AgentJoined>,
    val chooseNouns: List<ChooseNoun>,
    val nouns: List<Noun>,
    val deletions: List<Deletion>,
    val authenticatedForms: List<AuthenticatedForm>,
    val authenticatedFormSubmissions: List<AuthenticatedFormSubmission>,
    val readMarker: Option<Date>,
    val autoReplies: List<AutoReply>,
)
