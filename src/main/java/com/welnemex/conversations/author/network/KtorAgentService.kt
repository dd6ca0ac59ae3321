/*
 * Fetches one agent's profile over Ktor inside rxSingle and maps the response status onto the
 * three outcomes of the AgentService contract.
 */
package com.welnemex.conversations.author.network

import arrow.core.Either
import arrow.core.None
import arrow.core.Option
import arrow.core.left
import arrow.core.right
import arrow.core.some
import com.google.gson.Gson
import com.welnemex.conversations.author.model.Author
import com.welnemex.conversations.author.model.UserId
import com.welnemex.conversations.common.network.Environment
import com.welnemex.conversations.common.network.getRestfulBaseEndpoint
import com.welnemex.conversations.common.network.welnemexResponse
import com.welnemex.conversations.conversation.model.ConversationsError
import io.ktor.client.HttpClient
import io.ktor.client.request.url
import io.reactivex.Single
import kotlinx.coroutines.rx2.rxSingle
import kotlin.coroutines.CoroutineContext

/** Reads an agent's profile: 200 gives the details, 404 means no such agent. */
class KtorAgentService(
    private val client: HttpClient,
    private val gson: Gson,
    private val environment: Environment,
    private val ioContext: CoroutineContext,
) : AgentService {
    /**
     * Any exception thrown while requesting or parsing, including a malformed body on 200, becomes
     * the same ConversationsError through onErrorReturnItem, so the Single never signals onError.
     */
    override fun getAgentDetails(userId: UserId): Single<Either<ConversationsError, Option<Author>>> =
        rxSingle(ioContext) {
            val response = client.welnemexResponse(gson) {
                // The relative path is appended directly to the REST base endpoint, so the base
                // string is expected to end with a slash.
                url(environment.getRestfulBaseEndpoint() + "a/conversations/api/consumer/agents/${userId.id}")
            }
            // Only 200 and 404 count as answers; every other code, other 2xx codes included,
            // becomes a ConversationsError.
            when (response.code) {
                // The body is read as NetworkUserDetails, and the requested userId becomes the
                // Author's id.
                200 -> response.body(NetworkUserDetails::class.java).toDomain(userId).some().right()
                404 -> None.right()
                else -> ConversationsError.left()
            }
        }.onErrorReturnItem(ConversationsError.left())
}
