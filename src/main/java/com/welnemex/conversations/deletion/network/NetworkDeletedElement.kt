package com.welnemex.conversations.deletion.network

import com.welnemex.conversations.author.model.UserId
import com.welnemex.conversations.author.network.NetworkUserDetails
import com.welnemex.conversations.author.network.NetworkUserId
import com.welnemex.conversations.author.network.toDomain
import com.welnemex.conversations.conversation.model.ConversationId
import com.welnemex.conversations.conversation.model.Direction
import com.welnemex.conversations.deletion.model.Deletion
import com.welnemex.conversations.deletion.model.DeletionDetails
import com.welnemex.conversations.deletion.model.DeletionId
import com.welnemex.conversations.deletion.model.ElementType
import java.util.Date

/** elementType is the API name of the removed element's kind, e.g. "Message". */
data class NetworkDeletedElement(
    val conversationId: String,
    val elementId: String,
    val elementType: String,
    val userId: NetworkUserId,
    val timestamp: Long,
    val deletedBy: NetworkUserId,
    val deletedAt: Long,
    val userDetails: NetworkUserDetails? = null,
    val deletedByDetails: NetworkUserDetails? = null,
)

/**
 * Direction is OUTGOING only when the author's id equals currentUserId. The type string must match
 * an enum constant's name exactly: "Message" maps to ElementType.Message, while "message" or any
 * unlisted kind becomes Unknown.
 */
fun NetworkDeletedElement.toDomain(currentUserId: UserId): Deletion =
    Deletion(
        deletionId = DeletionId(elementId),
        conversationId = ConversationId(conversationId),
        author = userDetails.toDomain(UserId(userId.id)),
        date = Date(timestamp),
        direction = if (userId.id == currentUserId.id) Direction.OUTGOING else Direction.INCOMING,
        elementType = ElementType.values().firstOrNull { it.name == elementType } ?: ElementType.Unknown,
        deletion = DeletionDetails(deletedByDetails.toDomain(UserId(deletedBy.id)), Date(deletedAt)),
    )
