package com.welnemex.conversations.conversation.network

import arrow.core.Option
import com.welnemex.conversations.attachment.network.toDomain
import com.welnemex.conversations.authenticatedForms.network.toDomain
import com.welnemex.conversations.author.model.UserId
import com.welnemex.conversations.author.network.NetworkUserType
import com.welnemex.conversations.author.network.toDomain
import com.welnemex.conversations.autoReply.network.toDomain
import com.welnemex.conversations.choosenoun.network.toDomain
import com.welnemex.conversations.conversation.model.ConversationId
import com.welnemex.conversations.conversation.model.MostRecentElement
import com.welnemex.conversations.conversation.model.MostRecentElement_attachment
import com.welnemex.conversations.conversation.model.MostRecentElement_authenticatedForm
import com.welnemex.conversations.conversation.model.MostRecentElement_authenticatedFormSubmission
import com.welnemex.conversations.conversation.model.MostRecentElement_autoReply
import com.welnemex.conversations.conversation.model.MostRecentElement_chooseNoun
import com.welnemex.conversations.conversation.model.MostRecentElement_deletion
import com.welnemex.conversations.conversation.model.MostRecentElement_message
import com.welnemex.conversations.conversation.model.MostRecentElement_noun
import com.welnemex.conversations.deletion.network.toDomain
import com.welnemex.conversations.message.network.toDomain
import com.welnemex.conversations.noun.network.toDomain

/**
 * Arguments follow the domain constructor's order: id, optional latest element, enterprise
 * participant details, join timestamps keyed by user id, unread count, then the starter's id. The
 * starter id is kept whatever its user type, unlike the participant fields.
 */
fun ConversationOverview.toDomain(userId: UserId): com.welnemex.conversations.conversation.model.ConversationOverview {
    // Both the details list and the join-timestamp map are built from this filtered list, so
    // non-enterprise participants appear in neither. If two entries share an id, associate keeps
    // the last entry's timestamp while the list keeps both.
    val enterpriseParticipants = participants.filter { it.userId.userType == NetworkUserType.ENTERPRISE }
    return com.welnemex.conversations.conversation.model.ConversationOverview(
        ConversationId(conversationId),
        Option.fromNullable(mostRecentElement).map { mostRecentElement ->
            mostRecentElement.toDomain(userId)
        },
        enterpriseParticipants.map { it.userDetails.toDomain(UserId(it.userId.id)) },
        enterpriseParticipants.associate { UserId(it.userId.id) to it.conversationJoinTimestamp },
        unreadMessageCount,
        UserId(startedByUserId.id)
    )
}

/**
 * The when has no else branch, so the compiler requires every NetworkMostRecentElement subtype to
 * be listed, and a new subtype will not compile until it is mapped here. Only the attachment,
 * deletion, message and noun mappers receive the current user id.
 */
private fun NetworkMostRecentElement.toDomain(currentUserId: UserId): MostRecentElement {
    return when (val element = this) {
        is NetworkMostRecentElement_NetworkAttachment -> element.value.toDomain(currentUserId = currentUserId).MostRecentElement_attachment()
        is NetworkMostRecentElement_NetworkAuthenticatedForm -> element.value.toDomain().MostRecentElement_authenticatedForm()
        is NetworkMostRecentElement_NetworkAuthenticatedFormSubmission -> element.value.toDomain().MostRecentElement_authenticatedFormSubmission()
        is NetworkMostRecentElement_NetworkAutoReply -> element.value.toDomain().MostRecentElement_autoReply()
        is NetworkMostRecentElement_NetworkChooseNoun -> element.value.toDomain().MostRecentElement_chooseNoun()
        is NetworkMostRecentElement_NetworkDeletedElement -> element.value.toDomain(currentUserId = currentUserId).MostRecentElement_deletion()
        is NetworkMostRecentElement_NetworkMessage -> element.value.toDomain(currentUserId = currentUserId).MostRecentElement_message()
        is NetworkMostRecentElement_NetworkNoun -> element.value.toDomain(currentUserId = currentUserId).MostRecentElement_noun()
    }
}
