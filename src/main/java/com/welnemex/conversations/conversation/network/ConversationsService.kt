package com.welnemex.conversations.conversation.network

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import arrow.core.toOption
import com.welnemex.conversations.attachment.network.NetworkAttachment
import com.welnemex.conversations.attachment.network.toDomain
import com.welnemex.conversations.authenticatedForms.network.NetworkAuthenticatedForm
import com.welnemex.conversations.authenticatedForms.network.NetworkAuthenticatedFormSubmission
import com.welnemex.conversations.authenticatedForms.network.toDomain
import com.welnemex.conversations.author.model.UserId
import com.welnemex.conversations.author.network.NetworkUserJoined
import com.welnemex.conversations.author.network.toDomain
import com.welnemex.conversations.autoReply.network.NetworkAutoReply
import com.welnemex.conversations.autoReply.network.toDomain
import com.welnemex.conversations.choosenoun.network.NetworkChooseNoun
import com.welnemex.conversations.choosenoun.network.toDomain
import com.welnemex.conversations.common.network.WelnemexResponse
import com.welnemex.conversations.common.network.NetworkTaskRegistry
import com.welnemex.conversations.common.persistence.UserDataSource
import com.welnemex.conversations.conversation.model.ConversationDetails
import com.welnemex.conversations.conversation.model.ConversationId
import com.welnemex.conversations.conversation.model.ConversationsError
import com.welnemex.conversations.deletion.network.NetworkDeletedElement
import com.welnemex.conversations.deletion.network.toDomain
import com.welnemex.conversations.message.network.NetworkMessage
import com.welnemex.conversations.message.network.toDomain
import com.welnemex.conversations.noun.network.NetworkNoun
import com.welnemex.conversations.noun.network.toDomain
import io.reactivex.Single
import kotlinx.coroutines.rx2.rxSingle
import java.util.Date
import kotlin.coroutines.CoroutineContext

class ConversationsService(
    private val conversationsApi: ConversationsApi,
    private val userDataSource: UserDataSource,
    private val networkTaskRegistry: NetworkTaskRegistry,
    private val ioContext: CoroutineContext
) {
    /**
     * Because onErrorReturnItem catches network, registry, user lookup and parsing errors alike,
     * subscribers receive a left value rather than an onError signal.
     */
    fun getConversationDetails(conversationId: ConversationId): Single<Either<ConversationsError, ConversationDetails>> =
        conversationsApi.getConversationDetails(conversationId.id)
            .compose(networkTaskRegistry::registerNetworkTask)
            .flatMap { welnemexResponse ->
                rxSingle(ioContext) {
                    // This runs once per response inside the rxSingle coroutine on ioContext, so
                    // the id is read only after the request has succeeded, not when the Single is
                    // built.
                    val id = userDataSource.getCurrentUserIdSync()
                    processGetConversationDetailsResponse(id, welnemexResponse)
                }
            }
            .onErrorReturnItem(ConversationsError.left())

    fun getConversations(): Single<Either<ConversationsError, List<com.welnemex.conversations.conversation.model.ConversationOverview>>> =
        conversationsApi.getConversations()
            .compose(networkTaskRegistry::registerNetworkTask)
            .flatMap { welnemexResponse ->
                rxSingle(ioContext) {
                    val id = userDataSource.getCurrentUserIdSync()
                    processGetConversationsResponse(id, welnemexResponse)
                }
            }
            .onErrorReturnItem(ConversationsError.left())

    /**
     * The explicit Either type argument on map lets the right and left branches share one type,
     * which the later onErrorReturnItem(ConversationsError.left()) also has to match.
     */
    fun archiveConversation(conversationId: ConversationId): Single<Either<ConversationsError, ConversationArchived>> =
        conversationsApi.archiveConversation(conversationId.id)
            .compose(networkTaskRegistry::registerNetworkTask)
            .map<Either<ConversationsError, ConversationArchived>> { welnemexResponse ->
                when (welnemexResponse.code) {
                    // Only 201 counts as archived; a 200 or 404, for example, both produce
                    // ConversationsError.
                    201 -> ConversationArchived.right()
                    else -> ConversationsError.left()
                }
            }
            .onErrorReturnItem(ConversationsError.left())

    /**
     * A pure conversion given the user id and response, and public, so it can be called without a
     * live request; only code 200 is success, so 204 returns left. A body that fails to parse
     * throws here, and inside rxSingle that becomes a Single error which onErrorReturnItem then
     * replaces with left.
     */
    fun processGetConversationsResponse(
        userId: UserId,
        response: WelnemexResponse
    ): Either<ConversationsError, List<com.welnemex.conversations.conversation.model.ConversationOverview>> =
        when (response.code) {
            // An empty conversationOverviews list still gives a right holding an empty list.
            200 -> response.body(ConversationOverviews::class.java).conversationOverviews
                .map { it.toDomain(userId) }
                .right()
            else -> ConversationsError.left()
        }

    /**
     * The body's history is one mixed list that is split by runtime type into a separate list per
     * kind. Each list keeps history order, and history items of any other type are dropped.
     */
    fun processGetConversationDetailsResponse(
        id: UserId,
        response: WelnemexResponse
    ): Either<ConversationsError, ConversationDetails> =
        when (response.code) {
            200 -> {
                val body = response.body(ConsumerConversationDetails::class.java)
                val networkMessages = body.history.filterIsInstance<NetworkMessage>()
                    .map { it.toDomain(id) }
                val networkAttachments = body.history.filterIsInstance<NetworkAttachment>()
                    .map { it.toDomain(id) }
                // Join events whose userId matches the current user are removed by comparing the
                // raw id values; for two joins, one by the current user, one remains.
                val networkUserJoined = body.history.filterIsInstance<NetworkUserJoined>()
                    .filter { it.userId.id != id.id }
                    .map { it.toDomain() }
                val networkChooseNoun = body.history.filterIsInstance<NetworkChooseNoun>()
                    .map { it.toDomain() }
                val networkNoun = body.history.filterIsInstance<NetworkNoun>()
                    .map { it.toDomain(id) }
                val networkDeletedElement = body.history.filterIsInstance<NetworkDeletedElement>()
                    .map { it.toDomain(id) }
                val networkAuthenticatedForm =
                    body.history.filterIsInstance<NetworkAuthenticatedForm>()
                        .map { it.toDomain() }
                val networkAuthenticatedFormSubmission =
                    body.history.filterIsInstance<NetworkAuthenticatedFormSubmission>()
                        .map { it.toDomain() }
                val networkAutoReply = body.history.filterIsInstance<NetworkAutoReply>()
                    .map { it.toDomain() }
                // Arguments are positional, so their order must match ConversationDetails'
                // constructor. toOption turns a null readMarker into None; otherwise its timestamp
                // becomes a Date.
                ConversationDetails(
                    ConversationId(body.conversationId),
                    UserId(body.startedBy.id),
                    networkMessages,
                    networkAttachments,
                    networkUserJoined,
                    networkChooseNoun,
                    networkNoun,
                    networkDeletedElement,
                    networkAuthenticatedForm,
                    networkAuthenticatedFormSubmission,
                    body.readMarker.toOption().map { Date(it.timestamp) },
                    networkAutoReply
                ).right()
            }
            else -> ConversationsError.left()
        }
}
