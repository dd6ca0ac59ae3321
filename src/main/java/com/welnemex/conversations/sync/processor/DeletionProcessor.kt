package com.welnemex.conversations.sync.processor

import com.welnemex.conversations.attachment.persistence.AttachmentRepository
import com.welnemex.conversations.authenticatedForms.persistence.AuthenticatedFormsRepository
import com.welnemex.conversations.author.persistence.AgentRepository
import com.welnemex.conversations.author.persistence.AgentsTypingRepository
import com.welnemex.conversations.choosenoun.persistence.ChooseNounRepository
import com.welnemex.conversations.conversation.ConversationCreator
import com.welnemex.conversations.conversation.model.ConversationStatus
import com.welnemex.conversations.conversation.model.MostRecentElement_deletion
import com.welnemex.conversations.conversation.persistence.ConversationRepository
import com.welnemex.conversations.deletion.model.Deletion
import com.welnemex.conversations.deletion.model.ElementType
import com.welnemex.conversations.deletion.model.asAttachmentId
import com.welnemex.conversations.deletion.model.asAuthenticatedFormId
import com.welnemex.conversations.deletion.model.asChooseNounId
import com.welnemex.conversations.deletion.model.asMessageId
import com.welnemex.conversations.deletion.model.asNounId
import com.welnemex.conversations.deletion.persistence.DeletionRepository
import com.welnemex.conversations.message.persistence.MessageRepository
import com.welnemex.conversations.noun.persistence.NounRepository
import com.welnemex.conversations.sync.network.ConversationsWebSocket
import io.reactivex.Completable
import io.reactivex.Flowable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.rx2.asFlowable
import kotlinx.coroutines.rx2.rxCompletable

class DeletionProcessor(
    private val webSocket: ConversationsWebSocket,
    private val deletionRepository: DeletionRepository,
    private val messageRepository: MessageRepository,
    private val attachmentRepository: AttachmentRepository,
    private val nounRepository: NounRepository,
    private val chooseNounRepository: ChooseNounRepository,
    private val authenticatedFormsRepository: AuthenticatedFormsRepository,
    private val conversationRepository: ConversationRepository,
    private val agentRepository: AgentRepository,
    private val agentsTypingRepository: AgentsTypingRepository,
    private val ioContext: CoroutineContext,
) : WebSocketItemProcessor<Deletion>, ConversationCreator {
    override fun fetchItems(): Flowable<Deletion> {
        return webSocket.onDeletion().asFlowable()
    }

    override fun processItem(item: Deletion): Completable {
        // Steps run in order on ioContext. If one throws, the Completable fails and the later
        // saves are skipped.
        return rxCompletable(ioContext) {
            val deletedDeletion = deletionRepository.getDeletionSync(item.deletionId)
            // A deletion can arrive for a conversation not yet stored. It is then created with
            // this deletion as its most recent element.
            var conversation = conversationRepository.getConversation(item.conversationId)
                ?: createConversation(mostRecentElement = item.MostRecentElement_deletion())

            // An empty lookup means this deletion has not been stored yet. Only then is the
            // element removed and the unread count bumped, so a replayed deletion does not count
            // twice.
            if (deletedDeletion.isEmpty()) {
                deleteExistingElement(item)

                // only update the conversation if this was not an existing deletion
                conversation =
                    conversation.copy(
                        unreadCount = conversation.unreadCount + 1,
                        status = ConversationStatus.Open,
                    )
            }

            // Saved after the lookup above. Saving first would make every deletion look already
            // seen, and no element would ever be removed.
            deletionRepository.saveDeletion(deletion = item)
            conversationRepository.saveConversation(conversation = conversation)
            agentRepository.persistPopulatedAgent(agent = item.author)
            // The author's typing indicator is cleared for this conversation.
            agentsTypingRepository.clearAgentTyping(
                userId = item.author.userId,
                conversationDbPk = item.conversationId,
            )
        }
    }

    private suspend fun deleteExistingElement(deletion: Deletion) {
        // Element types not listed here remove nothing, yet still count as unread and are saved as
        // deletions.
        when (deletion.elementType) {
            ElementType.Message -> {
                // The deletion id is converted and used as the id of the element being removed.
                messageRepository.deleteMessage(deletion.deletionId.asMessageId())
            }

            ElementType.Attachment -> {
                attachmentRepository.deleteAttachment(
                    deletion.deletionId.asAttachmentId(),
                )
            }

            ElementType.Noun -> {
                nounRepository.deleteNoun(deletion.deletionId.asNounId())
            }

            ElementType.ChooseNoun -> {
                chooseNounRepository.deleteChooseNoun(
                    deletion.deletionId.asChooseNounId(),
                )
            }

            ElementType.AuthenticatedForm -> {
                authenticatedFormsRepository.deleteAuthenticatedForm(
                    deletion.deletionId.asAuthenticatedFormId(),
                )
            }

            else -> {}
        }
    }
}
