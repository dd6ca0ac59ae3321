/*
 * Loads the institution details from the REST base endpoint through the welnemexResponse client
 * helper. It parses the body with Gson into private network shapes and maps them to
 * InstitutionDetails. Any non-200 status and any exception become ConversationsError.left(); only
 * coroutine cancellation is thrown on.
 */
package com.welnemex.conversations.institution.network

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.google.gson.Gson
import com.welnemex.conversations.author.model.UserId
import com.welnemex.conversations.author.network.NetworkUserDetails
import com.welnemex.conversations.author.network.NetworkUserId
import com.welnemex.conversations.author.network.toDomain
import com.welnemex.conversations.common.network.Environment
import com.welnemex.conversations.common.network.getRestfulBaseEndpoint
import com.welnemex.conversations.common.network.welnemexResponse
import com.welnemex.conversations.conversation.model.ConversationsError
import com.welnemex.conversations.institution.model.InstitutionDetails
import io.ktor.client.HttpClient
import io.ktor.client.request.url
import kotlin.coroutines.cancellation.CancellationException

/** The institution's agents and hours, as the server answers them. */
class KtorInstitutionDetailsService(
    private val client: HttpClient,
    private val gson: Gson,
    private val environment: Environment,
) : InstitutionDetailsService {
    private data class NetworkAgent(val userId: NetworkUserId, val userDetails: NetworkUserDetails?)

    /**
     * agents is nullable; a missing list becomes an empty agent list below.
     */
    private data class NetworkInstitutionDetails(
        val agents: List<NetworkAgent>?,
        val replyMessage: String,
        val hoursMessage: String,
        val duringBusinessHours: Boolean,
    )

    override suspend fun getDetails(): Either<ConversationsError, InstitutionDetails> = try {
        val response = client.welnemexResponse(gson) {
            url(environment.getRestfulBaseEndpoint() + "a/conversations/api/consumer/institution-details")
        }
        /**
         * Exactly 200 is required: a 201, 204 or 500 all give ConversationsError without the body
         * being read.
         */
        if (response.code != 200) ConversationsError.left()
        else response.body(NetworkInstitutionDetails::class.java).let { details ->
            InstitutionDetails(
                agents = details.agents.orEmpty().map { it.userDetails.toDomain(UserId(it.userId.id)) },
                replyMessage = details.replyMessage,
                hoursMessage = details.hoursMessage,
                duringBusinessHours = details.duringBusinessHours,
            ).right()
        }
    } catch (e: CancellationException) {
        // Rethrown so that cancelling the caller's coroutine is not turned into an error value.
        // This catch has to come before the Exception one.
        throw e
    } catch (e: Exception) {
        ConversationsError.left()
    }
}
