/*
 * Wire shapes for the conversation endpoints, with ids kept as a plain String or NetworkUserId,
 * and the ConversationsApi contract, whose three calls each return an RxJava Single of the shared
 * WelnemexResponse wrapper. The optional parts, a participant's details and a conversation's read
 * marker, default to null. ConversationArchived, ConversationOverviews and the other types here
 * carry data or act as markers, with no logic of their own.
 */
package com.welnemex.conversations.conversation.network

import com.welnemex.conversations.author.network.NetworkUserDetails
import com.welnemex.conversations.author.network.NetworkUserId
import com.welnemex.conversations.common.network.WelnemexResponse
import io.reactivex.Single

data class NetworkReadMarker(
    val conversationId: String,
    val userId: NetworkUserId,
    val timestamp: Long,
)

data class Participant(
    val userId: NetworkUserId,
    val userDetails: NetworkUserDetails? = null,
    val conversationJoinTimestamp: Long,
)

data class ConversationOverviews(val conversationOverviews: List<ConversationOverview>)

/** history holds the Network* element objects, in server order. */
data class ConsumerConversationDetails(
    val conversationId: String,
    val startedBy: NetworkUserId,
    val history: List<Any>,
    val readMarker: NetworkReadMarker? = null,
)

object ConversationArchived

/** The conversation REST calls; every answer comes back whatever its status code. */
interface ConversationsApi {
    fun getConversations(): Single<WelnemexResponse>
    fun getConversationDetails(conversationId: String): Single<WelnemexResponse>
    fun archiveConversation(conversationId: String): Single<WelnemexResponse>
}
