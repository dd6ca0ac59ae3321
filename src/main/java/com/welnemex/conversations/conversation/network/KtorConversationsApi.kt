/*
 * Implements ConversationsApi by building each URL from the environment's REST base and sending a
 * GET or POST with no body through the shared HttpClient. Every method goes through call, which
 * runs welnemexResponse with the shared Gson inside rxSingle on the injected I/O context, turning
 * the suspending request into an RxJava Single.
 */
package com.welnemex.conversations.conversation.network

import com.google.gson.Gson
import com.welnemex.conversations.common.network.Environment
import com.welnemex.conversations.common.network.WelnemexResponse
import com.welnemex.conversations.common.network.getRestfulBaseEndpoint
import com.welnemex.conversations.common.network.welnemexResponse
import io.ktor.client.HttpClient
import io.ktor.client.request.url
import io.ktor.http.HttpMethod
import io.reactivex.Single
import kotlinx.coroutines.rx2.rxSingle
import kotlin.coroutines.CoroutineContext

/** The conversation REST calls over the host's HTTP client. */
class KtorConversationsApi(
    private val client: HttpClient,
    private val gson: Gson,
    private val environment: Environment,
    private val ioContext: CoroutineContext,
) : ConversationsApi {
    /**
     * This is a getter rather than a stored value, so the base endpoint is read from the
     * environment on every request. The path is appended with no separator, so the base must end
     * with a slash.
     */
    private val conversationsUrl get() = environment.getRestfulBaseEndpoint() + "a/conversations/api/consumer/conversations"

    override fun getConversations(): Single<WelnemexResponse> = call(HttpMethod.Get, conversationsUrl)

    override fun getConversationDetails(conversationId: String): Single<WelnemexResponse> =
        call(HttpMethod.Get, "$conversationsUrl/$conversationId")

    override fun archiveConversation(conversationId: String): Single<WelnemexResponse> =
        call(HttpMethod.Post, "$conversationsUrl/$conversationId/archive")

    private fun call(httpMethod: HttpMethod, address: String) = rxSingle(ioContext) {
        client.welnemexResponse(gson) {
            method = httpMethod
            url(address)
        }
    }
}
