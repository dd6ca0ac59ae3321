/*
 * Turns a conversation id and text into an outgoing message that is waiting to be sent, and stores
 * it with the conversation it belongs to. run builds the message and then loads the stored
 * conversation, or builds a fresh local one. It marks the message as that conversation's most
 * recent element, clears the draft, and saves the conversation before the message. The clock, the
 * ids and the current user come from injected factories and repositories. The threading contexts,
 * the logger and the parent job are passed on to SingleUseCase.
 */
package com.welnemex.conversations.message.usecase

import arrow.core.none
import arrow.core.some
import arrow.core.toOption

import com.welnemex.conversations.author.model.Author
import com.welnemex.conversations.author.model.UserId
import com.welnemex.conversations.common.persistence.UserRepository
import com.welnemex.conversations.common.usecase.SingleUseCase
import com.welnemex.conversations.common.util.DateTimeFactory
import com.welnemex.conversations.common.util.IdFactory
import com.welnemex.conversations.common.util.Logger
import com.welnemex.conversations.conversation.model.Conversation
import com.welnemex.conversations.conversation.model.ConversationId
import com.welnemex.conversations.conversation.model.ConversationStatus
import com.welnemex.conversations.conversation.model.Direction
import com.welnemex.conversations.conversation.model.MostRecentElement_message
import com.welnemex.conversations.conversation.persistence.ConversationRepository
import com.welnemex.conversations.message.model.Message
import com.welnemex.conversations.message.model.MessageId
import com.welnemex.conversations.message.model.MessageStatus
import com.welnemex.conversations.message.persistence.MessageRepository

import kotlinx.coroutines.Job

import kotlin.coroutines.CoroutineContext

class EnqueueMessageUseCase(
    private val messageRepository: MessageRepository,
    private val conversationRepository: ConversationRepository,
    private val userRepository: UserRepository,
    private val dateTimeFactory: DateTimeFactory,
    private val idFactory: IdFactory,
    ioScheduler: CoroutineContext,
    uiScheduler: CoroutineContext,
    logger: Logger,
    parentJob: Job)
    : SingleUseCase<EnqueueMessageUseCase.Params, Unit>(ioScheduler, uiScheduler, logger, parentJob) {

    /**
     * Input for run: the target conversation and the message text, taken as given.
     */
    data class Params(val conversationId: ConversationId, val text: String)

    override suspend fun run(params: Params) {
        /**
         * Only the empty string is dropped, with nothing saved; text made only of spaces still
         * becomes a message.
         */
        if (params.text.isEmpty()) return

        /**
         * Each call gets a new id from idFactory, so enqueuing the same text twice stores two
         * separate messages, both authored by the current user.
         */
        val message = createOutgoingMessage(messageId = MessageId(idFactory.createNewId()),
                conversationId = params.conversationId,
                userId = userRepository.getCurrentUserIdSync(),
                text = params.text,
                status = MessageStatus.PENDING_SEND)
        /**
         * When no conversation is stored for this id, a local one is built around this message; it
         * is persisted only by the save below.
         */
        val conversation = conversationRepository.getConversation(params.conversationId) ?:
                createEmptyConversation(params.conversationId, message)
        /**
         * The new message becomes the most recent element and the draft is cleared, even for a
         * stored conversation.
         */
        val updatedConversation = conversation.copy(mostRecentElement = message.MostRecentElement_message().some(),
                draftMessage = none())

        /**
         * The conversation is written first, so until the next line completes it names as most
         * recent a message that is not yet stored.
         */
        conversationRepository.saveConversation(updatedConversation)
        messageRepository.saveMessage(message)
    }

    /**
     * The local conversation is open, has no participants and no unread messages, and its read
     * marker is when it was built.
     */
    private suspend fun createEmptyConversation(
            conversationId: ConversationId,
            message: Message) = Conversation(
            conversationId = conversationId,
            draftMessage = none(),
            mostRecentElement = message.MostRecentElement_message().some(),
            agents = emptyList(),
            agentJoinTimes = emptyMap(),
            unreadCount = 0,
            status = ConversationStatus.Open,
            readMarker = dateTimeFactory.now().some(),
            isPendingReadMarkerSync = false,
            startedBy = userRepository.getCurrentUserIdSync().toOption())


    /**
     * The date comes from its own call to dateTimeFactory.now(), separate from the call for a new
     * conversation's read marker, so the two times may differ slightly.
     */
    private fun createOutgoingMessage(messageId: MessageId,
                                      conversationId: ConversationId,
                                      userId: UserId,
                                      text: String,
                                      status: MessageStatus) =
            Message(messageId = messageId,
                    conversationId = conversationId,
                    author = Author(userId),
                    date = dateTimeFactory.now(),
                    direction = Direction.OUTGOING,
                    text = text,
                    status = status)
}
