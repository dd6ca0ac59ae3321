/*
 * Applies attachments pushed over the web socket to local storage, each on ioContext. The stored
 * attachment and conversation are read first, and a conversation is built from the attachment when
 * none exists. The conversation is marked unread and open only for an attachment not seen before.
 * The attachment, conversation and author are then saved, and the author's typing state for that
 * conversation is cleared.
 */
package com.welnemex.conversations.sync.processor

import com.welnemex.conversations.attachment.model.Attachment
import com.welnemex.conversations.attachment.persistence.AttachmentRepository
import com.welnemex.conversations.author.persistence.AgentRepository
import com.welnemex.conversations.author.persistence.AgentsTypingRepository
import com.welnemex.conversations.conversation.ConversationCreator
import com.welnemex.conversations.conversation.model.ConversationStatus
import com.welnemex.conversations.conversation.model.MostRecentElement_attachment
import com.welnemex.conversations.conversation.persistence.ConversationRepository
import com.welnemex.conversations.sync.network.ConversationsWebSocket
import io.reactivex.Completable
import io.reactivex.Flowable
import kotlinx.coroutines.rx2.asFlowable
import kotlinx.coroutines.rx2.rxCompletable
import kotlin.coroutines.CoroutineContext

class IncomingAttachmentProcessor constructor(
    private val webSocket: ConversationsWebSocket,
    private val attachmentRepository: AttachmentRepository,
    private val conversationRepository: ConversationRepository,
    private val agentRepository: AgentRepository,
    private val agentsTypingRepository: AgentsTypingRepository,
    private val ioContext: CoroutineContext
) : WebSocketItemProcessor<Attachment>, ConversationCreator {
    override fun fetchItems(): Flowable<Attachment> = webSocket.onAttachment().asFlowable()

    override fun processItem(item: Attachment): Completable = rxCompletable(ioContext) {
        // This lookup must run before saveAttachment below; reading afterwards would always find
        // the attachment and never raise the unread count.
        val existingAttachment = attachmentRepository.getAttachment(item.attachmentId)
        val existingConversation = conversationRepository.getConversation(item.conversationId)

        // With no stored conversation, one is created with this attachment as its most recent
        // element before the unread logic applies.
        val incrementedConversation = (existingConversation ?: createConversation(
            item.MostRecentElement_attachment()
        ))
            .let { conversation ->
                if (existingAttachment.isEmpty()) {
                    conversation.copy(
                        unreadCount = conversation.unreadCount + 1,
                        status = ConversationStatus.Open
                    )
                } else {
                    conversation
                }
            }

        attachmentRepository.saveAttachment(item)
        conversationRepository.saveConversation(incrementedConversation)
        agentRepository.persistPopulatedAgent(item.author)
        // Once the agent's attachment is stored, their typing indicator in this conversation is
        // removed.
        agentsTypingRepository.clearAgentTyping(item.author.userId, item.conversationId)
    }
}
