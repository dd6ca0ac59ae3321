/*
 * Fetches one conversation's details from the network service and writes each part into local
 * storage: attachments, agent join times, messages, conversation fields, choose nouns, nouns,
 * authenticated forms and their submissions, auto replies, and then deletions. run awaits the
 * service call and stops with a failure if it yields no details. It then reads the stored
 * attachments so remote ones can be merged against them. The steps run in a fixed order with
 * deletions last, so an element saved earlier in the same pass and also listed as deleted ends up
 * removed. Success is returned once every step has run.
 */
package com.welnemex.conversations.conversation.usecase

import arrow.core.Either
import arrow.core.getOrElse
import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import arrow.core.left
import arrow.core.right
import arrow.core.some
import com.welnemex.conversations.attachment.model.Attachment
import com.welnemex.conversations.attachment.model.AttachmentStatus
import com.welnemex.conversations.attachment.persistence.AttachmentRepository
import com.welnemex.conversations.authenticatedForms.model.AuthenticatedForm
import com.welnemex.conversations.authenticatedForms.model.AuthenticatedFormSubmission
import com.welnemex.conversations.authenticatedForms.persistence.AuthenticatedFormsRepository
import com.welnemex.conversations.author.model.AgentJoined
import com.welnemex.conversations.author.model.UserId
import com.welnemex.conversations.author.persistence.AgentJoinTimeRepository
import com.welnemex.conversations.author.persistence.AgentRepository
import com.welnemex.conversations.autoReply.model.AutoReply
import com.welnemex.conversations.autoReply.persistence.AutoReplyDataSource
import com.welnemex.conversations.choosenoun.model.ChooseNoun
import com.welnemex.conversations.choosenoun.persistence.ChooseNounRepository
import com.welnemex.conversations.common.usecase.SingleUseCase
import com.welnemex.conversations.common.util.Logger
import com.welnemex.conversations.common.util.OptionSideEffects
import com.welnemex.conversations.conversation.model.ConversationId
import com.welnemex.conversations.conversation.network.ConversationsService
import com.welnemex.conversations.conversation.persistence.ConversationRepository
import com.welnemex.conversations.deletion.model.Deletion
import com.welnemex.conversations.deletion.model.ElementType
import com.welnemex.conversations.deletion.model.asAttachmentId
import com.welnemex.conversations.deletion.model.asAuthenticatedFormId
import com.welnemex.conversations.deletion.model.asChooseNounId
import com.welnemex.conversations.deletion.model.asMessageId
import com.welnemex.conversations.deletion.model.asNounId
import com.welnemex.conversations.deletion.persistence.DeletionRepository
import com.welnemex.conversations.message.model.Message
import com.welnemex.conversations.message.persistence.MessageRepository
import com.welnemex.conversations.noun.model.Noun
import com.welnemex.conversations.noun.persistence.NounRepository
import java.util.Date
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.rx2.await

/**
 * The two coroutine contexts, logger and parent job go only to SingleUseCase; the rest are the
 * service and the stores that run writes into.
 */
class SyncConversationUseCase(
    private val conversationsService: ConversationsService,
    private val agentRepository: AgentRepository,
    private val conversationsRepository: ConversationRepository,
    private val messageRepository: MessageRepository,
    private val attachmentRepository: AttachmentRepository,
    private val agentJoinTimeRepository: AgentJoinTimeRepository,
    private val chooseNounRepository: ChooseNounRepository,
    private val deletionRepository: DeletionRepository,
    private val autoReplyDataSource: AutoReplyDataSource,
    private val authenticatedFormsRepository: AuthenticatedFormsRepository,
    private val nounRepository: NounRepository,
    ioScheduler: CoroutineContext,
    uiScheduler: CoroutineContext,
    logger: Logger,
    parentJob: Job
) : SingleUseCase<ConversationId, Either<SyncConversationFailure, SyncConversationSuccess>>(ioScheduler, uiScheduler, logger, parentJob),
    OptionSideEffects {

    override suspend fun run(
        params: ConversationId
    ): Either<SyncConversationFailure, SyncConversationSuccess> {
        // If the call carries no details, the block returns failure from run itself, before
        // anything local is read or written.
        val details = conversationsService.getConversationDetails(params).await()
            .getOrElse {
                return SyncConversationFailure.left()
            }

        // first(emptyList()) takes the first emitted list, or an empty list if the source
        // completes without emitting. blockingGet then holds the calling thread until that value
        // exists.
        val currentAttachments = attachmentRepository
            .getAttachmentsForConversation(params)
            .first(emptyList())
            .blockingGet()

        // The local snapshot taken just above is what each remote attachment is compared with.
        processAttachments(currentAttachments, details.attachments)
        processAgentsJoined(params, details.agentsJoined)
        updateMessages(details.messages)
        updateConversation(details.conversationId, details.readMarker, details.startedBy)
        updateChooseNouns(details.chooseNouns)
        updateNouns(details.nouns)
        updateAuthenticatedForms(details.authenticatedForms)
        updateAuthenticatedFormSubmissions(details.authenticatedFormSubmissions)
        updateAutoReplies(details.autoReplies)
        updateDeletions(details.deletions)

        return SyncConversationSuccess.right()
    }

    private suspend fun updateAutoReplies(autoReplies: List<AutoReply>) {
        autoReplyDataSource.save(autoReplies)
    }

    /**
     * Every deletion record is stored first. Records of the five listed types also remove that
     * element from its own store. Any other type is only recorded.
     */
    private suspend fun updateDeletions(deletions: List<Deletion>) {
        deletionRepository.saveDeletions(deletions)

        deletions.forEach {
            when(it.elementType) {
                ElementType.Message -> messageRepository.deleteMessage(it.deletionId.asMessageId())
                ElementType.Attachment -> attachmentRepository.deleteAttachment(it.deletionId.asAttachmentId())
                ElementType.Noun -> nounRepository.deleteNoun(it.deletionId.asNounId())
                ElementType.ChooseNoun -> chooseNounRepository.deleteChooseNoun(it.deletionId.asChooseNounId())
                ElementType.AuthenticatedForm -> authenticatedFormsRepository.deleteAuthenticatedForm(it.deletionId.asAuthenticatedFormId())
                else -> { }
            }
        }
    }

    /**
     * Forms are saved one at a time; submissions below go through another save overload on the
     * same repository.
     */
    private suspend fun updateAuthenticatedForms(authenticatedForms: List<AuthenticatedForm>) {
        authenticatedForms.forEach {
            authenticatedFormsRepository.save(it)
        }
    }

    private suspend fun updateAuthenticatedFormSubmissions(authenticatedFormSubmissions: List<AuthenticatedFormSubmission>) {
        authenticatedFormSubmissions.forEach {
            authenticatedFormsRepository.save(it)
        }
    }

    private fun updateNouns(nouns: List<Noun>) {
        nounRepository.saveNouns(nouns)
    }

    private suspend fun updateChooseNouns(chooseNouns: List<ChooseNoun>) {
        chooseNounRepository.save(chooseNouns)
    }

    private suspend fun updateMessages(messages: List<Message>) {
        messageRepository.saveMessages(messages)
    }

    private suspend fun updateConversation(
        conversationId: ConversationId,
        readMarker: Option<Date>,
        startedBy: UserId
    ) {
        // When no conversation with this id is stored, the lookup gives null and nothing is saved;
        // this step never creates a conversation.
        conversationsRepository
            .getConversation(conversationId)?.let { currentConversation ->
                var updatedConversation = currentConversation.copy(startedBy = startedBy.some())
                // A None read marker leaves the stored marker as it was, so an absent remote
                // marker never clears a local one.
                when (readMarker) {
                    is None -> { }
                    is Some -> updatedConversation = updatedConversation.copy(readMarker = readMarker.value.some())
                }
                conversationsRepository.saveConversation(updatedConversation)
            }
    }

    private suspend fun processAgentsJoined(
        conversationId: ConversationId,
        agentsJoined: List<AgentJoined>
    ) {
        // Collapses repeated joins to one entry per agent user id, keeping the earliest join date.
        // For example, joins at 10:00 and 09:30 for the same agent keep 09:30. On equal dates,
        // before is false, so the entry that came first in the list stays.
        agentsJoined.groupBy { it.agent.userId }
            .map { entry ->
                entry.value.reduce { acc, agentJoined ->
                    if (agentJoined.joinDate.before(acc.joinDate)) {
                        agentJoined
                    } else {
                        acc
                    }
                }
            }
            .map { AgentJoined(conversationId, it.agent, it.joinDate) }
            .let { agentsJoinedList ->
                agentsJoinedList.forEach { agentJoined ->
                    val agent = agentJoined.agent
                    // Each agent is persisted before the join times are saved in one call for the
                    // whole list.
                    agentRepository.persistPopulatedAgent(agent)
                }
                agentJoinTimeRepository.save(agentsJoinedList)
            }
    }

    private fun processAttachments(
        currentAttachments: List<Attachment>,
        attachments: List<Attachment>
    ) {
        // Local attachments are indexed by id. A remote attachment with no local match is saved as
        // received, and a matched one is merged first. Local attachments missing from the remote
        // list are left untouched here.
        currentAttachments.associateBy { it.attachmentId }
            .let { currentAttachmentsMap ->
                attachments.forEach { attachment ->
                    val localAttachment = currentAttachmentsMap[attachment.attachmentId]
                    val updatedAttachment =
                        if (localAttachment != null) {
                            mergeAttachment(localAttachment, attachment)
                        } else {
                            attachment
                        }
                    // Saves only when the result differs from the stored attachment by equality.
                    // An unchanged attachment causes no write, and a new one always does, since
                    // null never equals it.
                    if (localAttachment != updatedAttachment) {
                        attachmentRepository.saveAttachment(updatedAttachment)
                    }
                }
            }
    }

    /**
     * Takes every field from the remote attachment except status. A local Pending status wins over
     * whatever the server reports. For example, local Pending and remote Uploaded give the remote
     * fields with Pending. Any other local status is replaced by the remote one.
     */
    private fun mergeAttachment(
        localAttachment: Attachment,
        remoteAttachment: Attachment
    ): Attachment {
        return remoteAttachment.copy(
            status =
                if (localAttachment.status is AttachmentStatus.Pending) {
                    localAttachment.status
                } else {
                    remoteAttachment.status
                }
        )
    }
}
