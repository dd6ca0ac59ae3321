/*
 * Sends typing notifications over the websocket for conversation ids pushed into a subject. run
 * builds one pipeline: it throttles the ids, loads each conversation, keeps only conversations
 * that have some confirmed content, checks that the socket is connected, and then sends typing
 * with the current user id. The confirmed-content check is a chain of repository lookups joined
 * with OR, and each lookup reads only the first emission of its source.
 */
package com.welnemex.conversations.conversation.usecase

import com.welnemex.conversations.attachment.model.AttachmentStatus
import com.welnemex.conversations.attachment.persistence.AttachmentRepository
import com.welnemex.conversations.authenticatedForms.persistence.AuthenticatedFormsRepository
import com.welnemex.conversations.autoReply.persistence.AutoReplyDataSource
import com.welnemex.conversations.choosenoun.persistence.ChooseNounRepository
import com.welnemex.conversations.common.persistence.UserRepository
import com.welnemex.conversations.common.usecase.SingleUseCase
import com.welnemex.conversations.common.util.Logger
import com.welnemex.conversations.conversation.model.Conversation
import com.welnemex.conversations.conversation.model.ConversationId
import com.welnemex.conversations.conversation.persistence.ConversationRepository
import com.welnemex.conversations.deletion.persistence.DeletionRepository
import com.welnemex.conversations.message.model.MessageStatus
import com.welnemex.conversations.message.persistence.MessageRepository
import com.welnemex.conversations.noun.model.NounStatus
import com.welnemex.conversations.noun.persistence.NounRepository
import com.welnemex.conversations.sync.model.ServerConnectionStatus
import com.welnemex.conversations.sync.network.ConversationsWebSocket
import io.reactivex.Scheduler
import io.reactivex.subjects.Subject
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.rxMaybe

/**
 * ioContext goes to the base class and is also used for the conversation lookups, while uiContext,
 * logger and parentJob are used only by the base class.
 */
class NotifyUserTypingUseCase(
    private val webSocket: ConversationsWebSocket,
    private val conversationRepository: ConversationRepository,
    private val messageRepository: MessageRepository,
    private val attachmentRepository: AttachmentRepository,
    private val nounRepository: NounRepository,
    private val chooseNounRepository: ChooseNounRepository,
    private val deletionRepository: DeletionRepository,
    private val authenticatedFormsRepository: AuthenticatedFormsRepository,
    private val autoReplyDataSource: AutoReplyDataSource,
    private val userRepository: UserRepository,
    private val throttlingScheduler: Scheduler,
    private val ioScheduler: Scheduler,
    private val ioContext: CoroutineContext,
    uiContext: CoroutineContext,
    logger: Logger,
    parentJob: Job
) : SingleUseCase<Subject<ConversationId>, Unit>(
    ioContext, uiContext, logger, parentJob
) {
    /**
     * Collecting suspends for as long as the subject keeps emitting, so this returns only when the
     * stream completes, fails or is cancelled.
     */
    override suspend fun run(params: Subject<ConversationId>) {
        // The throttle covers all conversation ids together, not each one on its own: with
        // emissions at 0s, 1s and 2.5s, only the ones at 0s and 2.5s pass, even if the 1s emission
        // is for another conversation.
        params.observeOn(ioScheduler)
            .throttleFirst(2, TimeUnit.SECONDS, throttlingScheduler)
            .flatMapMaybe { conversationId ->
                rxMaybe(ioContext) {
                    // rxMaybe completes without a value when the block returns null, so an unknown
                    // conversation id is dropped rather than passed on as null.
                    conversationRepository.getConversation(conversationId)
                }
            }
            .asFlow()
            // Only conversations with confirmed content on the server get typing notifications.
            .filter { conversation -> getExistsRemotely(conversation) }
            .collect { conversation ->
                // Typing is only sent while the websocket reports a connected status.
                if (webSocket.onConnectionStatusChange().firstOrNull() != ServerConnectionStatus.Connected) {
                    // Returning from the lambda skips only this conversation, and later emissions
                    // are still collected.
                    return@collect
                }

                val currentUserId = userRepository.getCurrentUserIdSync()
                webSocket.sendTyping(
                    conversation.conversationId, currentUserId
                )
            }
    }

    private suspend fun getExistsRemotely(
        conversation: Conversation
    ): Boolean {
        // The || chain runs the checks in this order and stops at the first one that returns true,
        // so later repositories are queried only when every earlier check fails.
        return getHasConfirmedMessages(conversation) ||
                getHasConfirmedAttachments(conversation) ||
                getHasConfirmedNouns(conversation) ||
                hasConfirmedChooseNouns(conversation) ||
                getHasConfirmedDeletions(conversation) ||
                hasConfirmedAuthenticatedForms(conversation) ||
                hasConfirmedAuthenticatedFormSubmissions(conversation) ||
                hasConfirmedAutoReplies(conversation)
    }

    private suspend fun getHasConfirmedMessages(conversation: Conversation): Boolean {
        val messages =
            messageRepository.getMessages(conversationId = conversation.conversationId).firstOrNull()
        // firstOrNull returns null if the source completes without emitting, and the == true
        // comparison turns that null into false.
        return messages?.any { it.status == MessageStatus.CONFIRMED } == true
    }

    private suspend fun getHasConfirmedAttachments(conversation: Conversation): Boolean {
        val attachments = attachmentRepository
            .getAttachmentsForConversation(conversationId = conversation.conversationId)
            .first(emptyList())
            .await()
        // first(emptyList()) supplies an empty list when the source emits nothing. Here an
        // attachment counts as confirmed when its status is Idle.
        return attachments.any { it.status == AttachmentStatus.Idle }
    }

    private suspend fun getHasConfirmedNouns(conversation: Conversation): Boolean {
        val nouns = nounRepository.getNounsForConversation(conversationId = conversation.conversationId)
            .first(emptyList())
            .await()
        // A noun counts only when its status is SENT, so nouns with any other status do not make
        // the conversation exist remotely.
        return nouns.any { it.status == NounStatus.SENT }
    }

    private suspend fun hasConfirmedChooseNouns(conversation: Conversation): Boolean {
        val nouns =
            chooseNounRepository.getAllForConversation(conversationId = conversation.conversationId)
                .firstOrNull()
        // Any non-empty result counts, whatever the status of its items. A null result, which
        // comes from a source that emits nothing, counts as false.
        return !nouns.isNullOrEmpty()
    }

    private suspend fun getHasConfirmedDeletions(conversation: Conversation): Boolean {
        val deletions = deletionRepository.getDeletions(conversationId = conversation.conversationId)
            .first(emptyList())
            .await()
        // Any deletion at all counts, since no status is checked.
        return deletions.isNotEmpty()
    }

    private suspend fun hasConfirmedAuthenticatedForms(conversation: Conversation): Boolean {
        val authenticatedForms = authenticatedFormsRepository
            .getAuthenticatedForms(conversationId = conversation.conversationId)
            .firstOrNull()
        // As in the two checks below, a null first value or an empty list gives false, and any
        // entry gives true.
        return authenticatedForms?.isNotEmpty() == true
    }

    private suspend fun hasConfirmedAuthenticatedFormSubmissions(conversation: Conversation): Boolean {
        val authenticatedFormSubmissions = authenticatedFormsRepository
            .getAuthenticatedFormSubmissions(
                conversationId = conversation.conversationId
            )
            .firstOrNull()
        return authenticatedFormSubmissions?.isNotEmpty() == true
    }

    private suspend fun hasConfirmedAutoReplies(conversation: Conversation): Boolean {
        val autoReplies = autoReplyDataSource
            .getAllForConversation(conversationId = conversation.conversationId)
            .firstOrNull()
        return autoReplies?.isNotEmpty() == true
    }
}
