/*
 * Defines the server's user shapes, maps them to Author, and declares the contract for fetching
 * one agent's profile.
 */
package com.welnemex.conversations.author.network

import arrow.core.Either
import arrow.core.Option
import com.welnemex.conversations.author.model.AgentJoined
import com.welnemex.conversations.author.model.Author
import com.welnemex.conversations.author.model.UserId
import com.welnemex.conversations.conversation.model.ConversationId
import com.welnemex.conversations.conversation.model.ConversationsError
import io.reactivex.Single
import java.util.Date

enum class NetworkUserType { CONSUMER, ENTERPRISE }

data class NetworkUserId(val userType: NetworkUserType, val id: String)

data class NetworkUserDetails(
    val firstName: String? = null,
    val lastName: String? = null,
    val location: String? = null,
    val photoUrl: String? = null,
    val bio: String? = null,
)

/**
 * The receiver is nullable, so callers can pass a missing userDetails straight in and still get an
 * Author carrying the id.
 */
fun NetworkUserDetails?.toDomain(userId: UserId): Author =
    Author(userId, this?.firstName, this?.lastName, this?.location, this?.photoUrl, this?.bio)

data class NetworkUserJoined(
    val userId: NetworkUserId,
    val conversationId: String,
    val timestamp: Long,
    val userDetails: NetworkUserDetails? = null,
)

fun NetworkUserJoined.toDomain(): AgentJoined =
    AgentJoined(ConversationId(conversationId), userDetails.toDomain(UserId(userId.id)), Date(timestamp))

/** Fetches one agent's profile; None when the server knows no such agent. */
interface AgentService {
    /**
     * Failures other than an unknown agent come back as a Left, not as an error signal.
     */
    fun getAgentDetails(userId: UserId): Single<Either<ConversationsError, Option<Author>>>
}
