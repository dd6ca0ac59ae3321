/*
 * Converts between the in-memory Conversation model and its stored DehydratedConversation form.
 * dehydrate flattens Option fields into plain values: the draft text plus its Date as epoch
 * milliseconds, the read marker as nullable milliseconds, and startedBy as nullable. hydrate
 * rebuilds a Conversation from a stored record. The caller must pass in the agents, the join times
 * and the newest item of each element kind, because the record keeps none of these. hydrate then
 * hands those items to mostRecentElement, which chooses the single element the conversation
 * exposes.
 */
package com.welnemex.conversations.conversation.persistence

import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import arrow.core.getOrElse
import arrow.core.orElse
import arrow.core.toOption
import com.welnemex.conversations.attachment.model.Attachment
import com.welnemex.conversations.authenticatedForms.model.AuthenticatedForm
import com.welnemex.conversations.authenticatedForms.model.AuthenticatedFormSubmission
import com.welnemex.conversations.author.model.Author
import com.welnemex.conversations.author.model.UserId
import com.welnemex.conversations.autoReply.model.AutoReply
import com.welnemex.conversations.choosenoun.model.ChooseNoun
import com.welnemex.conversations.conversation.model.Conversation
import com.welnemex.conversations.conversation.model.DehydratedConversation
import com.welnemex.conversations.conversation.model.MostRecentElement
import com.welnemex.conversations.conversation.model.MostRecentElement_attachment
import com.welnemex.conversations.conversation.model.MostRecentElement_authenticatedForm
import com.welnemex.conversations.conversation.model.MostRecentElement_authenticatedFormSubmission
import com.welnemex.conversations.conversation.model.MostRecentElement_autoReply
import com.welnemex.conversations.conversation.model.MostRecentElement_chooseNoun
import com.welnemex.conversations.conversation.model.MostRecentElement_deletion
import com.welnemex.conversations.conversation.model.MostRecentElement_message
import com.welnemex.conversations.conversation.model.MostRecentElement_noun
import com.welnemex.conversations.deletion.model.Deletion
import com.welnemex.conversations.message.model.Message
import com.welnemex.conversations.noun.model.Noun
import java.util.Date

/**
 * Agents, join times and the most recent element are not written here, so anything reading the
 * record back must supply them again to hydrate. A missing draft is stored with draftTimestamp 0.
 */
fun Conversation.dehydrate(): DehydratedConversation =
    DehydratedConversation(
        conversationId = conversationId,
        draftMessage = draftMessage.map { it.first },
        draftTimestamp = draftMessage.map { it.second.time }.getOrElse { 0L },
        unreadCount = unreadCount,
        status = status,
        lastReadDate = readMarker.map { it.time }.orNull(),
        isPendingReadMarkSync = isPendingReadMarkerSync,
        startedBy = startedBy.orNull(),
    )

/**
 * draftTimestamp becomes a Date only when draftMessage is present, so the 0 stored for a missing
 * draft is never read. A null lastReadDate becomes an empty readMarker. Each mostRecent* argument
 * should be the newest item of its kind, because only one candidate per kind is compared.
 */
fun DehydratedConversation.hydrate(
    agents: List<Author>,
    agentJoinTimes: Map<UserId, Long>,
    mostRecentMessage: Option<Message>,
    mostRecentAttachment: Option<Attachment>,
    mostRecentNoun: Option<Noun>,
    mostRecentChooseNoun: Option<ChooseNoun>,
    mostRecentDeletion: Option<Deletion>,
    mostRecentAuthenticatedForm: Option<AuthenticatedForm>,
    mostRecentAuthenticatedFormSubmission: Option<AuthenticatedFormSubmission>,
    mostRecentAutoReply: Option<AutoReply>,
): Conversation =
    Conversation(
        conversationId = conversationId,
        draftMessage = draftMessage.map { it to Date(draftTimestamp) },
        mostRecentElement = mostRecentElement(
            mostRecentMessage = mostRecentMessage,
            mostRecentAttachment = mostRecentAttachment,
            mostRecentNoun = mostRecentNoun,
            mostRecentChooseNoun = mostRecentChooseNoun,
            mostRecentDeletion = mostRecentDeletion,
            mostRecentAuthenticatedForm = mostRecentAuthenticatedForm,
            mostRecentAuthenticatedFormSubmission = mostRecentAuthenticatedFormSubmission,
            mostRecentAutoReply = mostRecentAutoReply,
        ),
        agents = agents,
        agentJoinTimes = agentJoinTimes,
        unreadCount = unreadCount,
        status = status,
        readMarker = lastReadDate.toOption().map { Date(it) },
        isPendingReadMarkerSync = isPendingReadMarkSync,
        startedBy = startedBy.toOption(),
    )

/**
 * An absent candidate scores 0, so it never displaces a present candidate whose timestamp is zero
 * or more. A present candidate with a positive timestamp always replaces it.
 */
private fun timestampOf(
    option: Option<Pair<Long, MostRecentElement>>,
) = when (option) {
    is None -> 0L
    is Some -> option.value.first
}

// Picks the element with the latest timestamp; on ties the earlier entry in the list wins.
private fun mostRecentElement(
    mostRecentMessage: Option<Message>,
    mostRecentAttachment: Option<Attachment>,
    mostRecentNoun: Option<Noun>,
    mostRecentChooseNoun: Option<ChooseNoun>,
    mostRecentDeletion: Option<Deletion>,
    mostRecentAuthenticatedForm: Option<AuthenticatedForm>,
    mostRecentAuthenticatedFormSubmission: Option<AuthenticatedFormSubmission>,
    mostRecentAutoReply: Option<AutoReply>,
): Option<MostRecentElement> {
    // List order decides ties, so a message beats an attachment, noun or auto reply that has the
    // same millisecond timestamp.
    val options = listOf(
        mostRecentMessage.map { it.date.time to it.MostRecentElement_message() },
        mostRecentAttachment.map { it.timestamp.time to it.MostRecentElement_attachment() },
        mostRecentNoun.map { it.timestamp.time to it.MostRecentElement_noun() },
        mostRecentChooseNoun.map { it.timestamp.time to it.MostRecentElement_chooseNoun() },
        // omit deletion from this list; we only use it as a fallback if we otherwise have no mostRecentElement
        mostRecentAuthenticatedForm.map { it.date.time to it.MostRecentElement_authenticatedForm() },
        mostRecentAuthenticatedFormSubmission.map { it.date.time to it.MostRecentElement_authenticatedFormSubmission() },
        mostRecentAutoReply.map { it.timestamp.time to it.MostRecentElement_autoReply() },
    )
    // The message candidate seeds the accumulator with its own timestamp, or with 0 when there is
    // no message.
    val firstOption = options.first()
    val firstTimestamp = timestampOf(firstOption)
    // The fold carries (candidate, timestamp) pairs; the final map drops the timestamp and keeps
    // the winning element. For example, with a message at 500, no attachment and a noun at 900,
    // the message is held first, the attachment scores 0 and loses, and the noun wins with 900.
    return options.drop(1)
        .fold(firstOption to firstTimestamp) { acc, value ->
            val (accOption, accTimestamp) = acc
            val valueTimestamp = timestampOf(value)
            // Only a strictly greater timestamp takes over, which is what keeps the earlier entry
            // on a tie.
            if (accTimestamp < valueTimestamp) {
                value to valueTimestamp
            } else {
                accOption to accTimestamp
            }
        }.first.map { it.second }
        .orElse {
            // This runs when the chosen candidate is empty. That happens when no other kind is
            // present, or when the present ones have timestamps no later than an absent message's
            // 0. A present deletion then becomes the element; otherwise the result is None.
            mostRecentDeletion.map { deletion -> deletion.MostRecentElement_deletion() }
        }
}
