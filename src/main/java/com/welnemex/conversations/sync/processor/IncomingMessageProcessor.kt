/*
 * Turns each message pushed over the web socket into stored state. fetchItems exposes the socket's
 * incoming messages as an RxJava Flowable, and processItem handles one message at a time. For each
 * message, processItem checks whether it is already stored and loads or creates its conversation.
 * It raises the unread count only for a new message, then saves the message and the conversation,
 * clears the author's typing flag and persists the author. The work runs on ioContext only once
 * the returned Completable is subscribed.
 */
package com.welnemex.conversations.sync.processor

import com.welnemex.conversations.author.persistence.AgentRepository
import com.welnemex.conversations.author.persistence.AgentsTypingRepository
import com.welnemex.conversations.conversation.ConversationCreator
import com.welnemex.conversations.conversation.model.ConversationStatus
import com.welnemex.conversations.conversation.model.MostRecentElement_message
import com.welnemex.conversations.conversation.persistence.ConversationRepository
import com.welnemex.conversations.message.model.Message
import com.welnemex.conversations.message.persistence.MessageRepository
import com.welnemex.conversations.sync.network.ConversationsWebSocket

import io.reactivex.Completable
import io.reactivex.Flowable

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.rx2.asFlowable
import kotlinx.coroutines.rx2.rxCompletable

class IncomingMessageProcessor(
    private val messageRepository: MessageRepository,
    private val conversationRepository: ConversationRepository,
    private val agentRepository: AgentRepository,
    private val webSocket: ConversationsWebSocket,
    private val agentsTypingRepository: AgentsTypingRepository,
    private val ioContext: CoroutineContext
) : WebSocketItemProcessor<Message>, ConversationCreator {


    override fun fetchItems(): Flowable<Message> {
        return webSocket.onIncomingMessage().asFlowable()
    }

    override fun processItem(item: Message): Completable {

        return rxCompletable(ioContext) {
            // This lookup must happen before saveMessage below. If a message with the same
            // messageId arrives a second time, it finds this non-null and does not raise the
            // unread count again.
            val existingMessage = messageRepository.getMessage(item.messageId)

            // If the conversation is not stored locally, it is built from this message by
            // createConversation.
            var conversation = conversationRepository.getConversation(item.conversationId)
                ?: createConversation(item.MostRecentElement_message())

            if (existingMessage == null) {
                // A message not stored before counts as unread and reopens the conversation.
                conversation = conversation.copy(unreadCount = conversation.unreadCount + 1,
                    status = ConversationStatus.Open)
            }

            // The save order is message, then conversation, then typing and author. If any call
            // throws, the Completable errors and the later steps are skipped.
            messageRepository.saveMessage(item)
            conversationRepository.saveConversation(conversation)
            agentsTypingRepository.clearAgentTyping(item.author.userId, item.conversationId)
            agentRepository.persistPopulatedAgent(item.author)
        }

    }

}
