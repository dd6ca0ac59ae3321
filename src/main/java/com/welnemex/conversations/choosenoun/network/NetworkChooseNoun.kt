/*
 * Maps the server's choose-noun prompt to the domain ChooseNoun. It wraps the element id, turns
 * the epoch-millisecond timestamp into a Date, and builds the author from the user id plus any
 * details sent.
 */
package com.welnemex.conversations.choosenoun.network

import com.welnemex.conversations.author.model.UserId
import com.welnemex.conversations.author.network.NetworkUserDetails
import com.welnemex.conversations.author.network.NetworkUserId
import com.welnemex.conversations.author.network.toDomain
import com.welnemex.conversations.choosenoun.model.ChooseNoun
import com.welnemex.conversations.choosenoun.model.ChooseNounId
import com.welnemex.conversations.conversation.model.ConversationId
import java.util.Date

data class NetworkChooseNoun(
    val conversationId: String,
    val elementId: String,
    val userId: NetworkUserId,
    val timestamp: Long,
    val entityType: String,
    val userDetails: NetworkUserDetails? = null,
)

/**
 * The payload's entityType is copied unchanged into the domain type string, with no check on its
 * value.
 */
fun NetworkChooseNoun.toDomain(): ChooseNoun =
    ChooseNoun(
        elementId = ChooseNounId(elementId),
        conversationId = ConversationId(conversationId),
        author = userDetails.toDomain(UserId(userId.id)),
        timestamp = Date(timestamp),
        type = entityType,
    )
