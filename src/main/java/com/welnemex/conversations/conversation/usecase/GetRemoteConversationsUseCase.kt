/*
 * Fetches the remote list of conversation overviews and brings local storage in line with it. The
 * service is called once. On success, stored conversations that the response no longer lists are
 * archived first, unless they are drafts or still have unsent messages or uploading attachments.
 * Then each overview is merged with its stored conversation, its most recent element goes to the
 * repository for that element's kind, and its agents, join times and the conversation itself are
 * saved. A failed call changes nothing locally, and the Boolean result tells the caller which case
 * happened.
 */
package com.welnemex.conversations.conversation.usecase

import arrow.core.Option
import arrow.core.none
import arrow.core.toOption

import com.welnemex.conversations.attachment.persistence.AttachmentProgressRepository
import com.welnemex.conversations.attachment.persistence.AttachmentRepository
import com.welnemex.conversations.authenticatedForms.persistence.AuthenticatedFormsRepository
import com.welnemex.conversations.author.model.AgentJoined
import com.welnemex.conversations.author.model.Author
import com.welnemex.conversations.author.model.UserId
import com.welnemex.conversations.author.persistence.AgentJoinTimeRepository
import com.welnemex.conversations.author.persistence.AgentRepository
import com.welnemex.conversations.autoReply.persistence.AutoReplyDataSource
import com.welnemex.conversations.choosenoun.persistence.ChooseNounRepository
import com.welnemex.conversations.conversation.model.Conversation
import com.welnemex.conversations.conversation.model.ConversationId
import com.welnemex.conversations.conversation.model.ConversationOverview
import com.welnemex.conversations.conversation.model.ConversationStatus
import com.welnemex.conversations.conversation.model.MostRecentElement
import com.welnemex.conversations.conversation.model.MostRecentElement_Attachment
import com.welnemex.conversations.conversation.model.MostRecentElement_AuthenticatedForm
import com.welnemex.conversations.conversation.model.MostRecentElement_AuthenticatedFormSubmission
import com.welnemex.conversations.conversation.model.MostRecentElement_AutoReply
import com.welnemex.conversations.conversation.model.MostRecentElement_ChooseNoun
import com.welnemex.conversations.conversation.model.MostRecentElement_Deletion
import com.welnemex.conversations.conversation.model.MostRecentElement_Message
import com.welnemex.conversations.conversation.model.MostRecentElement_Noun
import com.welnemex.conversations.conversation.model.timestamp
import com.welnemex.conversations.conversation.model.isDraft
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
import com.welnemex.conversations.message.model.MessageStatus
import com.welnemex.conversations.message.persistence.MessageRepository
import com.welnemex.conversations.noun.persistence.NounRepository

import java.util.Date

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.reactive.awaitFirst
import kotlinx.coroutines.rx2.await

/**
 * Holds no state of its own: each collaborator is a store or service for one kind of data, and the
 * use case only routes data between them.
 */
class GetRemoteConversationsUseCase(
        private val conversationsService: ConversationsService,
        private val conversationRepository: ConversationRepository,
        private val messageDataSource: MessageRepository,
        private val agentRepository: AgentRepository,
        private val attachmentRepository: AttachmentRepository,
        private val attachmentProgressRepository: AttachmentProgressRepository,
        private val agentJoinTimeRepository: AgentJoinTimeRepository,
        private val chooseNounRepository: ChooseNounRepository,
        private val nounRepository: NounRepository,
        private val deletionRepository: DeletionRepository,
        private val authenticatedFormsRepository: AuthenticatedFormsRepository,
        private val autoReplyDataSource: AutoReplyDataSource
) {

    /**
     * Returns true only when the service result is a Right. Archiving runs before the loop and
     * skips every id in the response, so no conversation listed in this response is archived by
     * this call.
     */
    suspend fun run(): Boolean {
        val conversationsApiResult = conversationsService.getConversations().await()

        conversationsApiResult.fold(
                {
                    // the error is reported through the return value
                },
                { conversationOverviews ->
                    archiveConversationsNotInApiResponse(conversationOverviews)

                    // Overviews are handled one after another, and the conversation row for each
                    // is saved only after its element, agents and join times have been written.
                    for (conversationOverview in conversationOverviews) {
                        val conversation = mergeOrCreateConversation(conversationOverview)
                        // The overview's element is stored, never the persisted one read back in
                        // the merge: a confirmation that the socket stores meanwhile would be
                        // undone, and the message sent again.
                        saveMostRecentElement(conversationOverview.mostRecentElement)
                        saveAgents(conversationOverview)
                        // Both branches of the merge copy agentJoinTimes from the overview, so
                        // these are the overview's join times under the conversation's id.
                        saveAgentJoinTimes(conversation.conversationId, conversation.agentJoinTimes)
                        conversationRepository.saveConversation(conversation)
                    }
                }
        )
        return conversationsApiResult.isRight()
    }

    /**
     * With no stored conversation, it builds a new Open conversation from the overview, with
     * none() and false for the fields the overview does not carry. Otherwise it keeps the stored
     * record and overwrites agents, join times, unread count and startedBy from the overview. It
     * replaces mostRecentElement and sets status to Open only when the overview's element is
     * strictly newer.
     */
    private suspend fun mergeOrCreateConversation(conversationOverview: ConversationOverview): Conversation {
        val persistedConversation = conversationRepository.getConversation(conversationOverview.conversationId)

        if (persistedConversation == null) {
            return Conversation(
                    conversationOverview.conversationId,
                    none(),
                    conversationOverview.mostRecentElement,
                    conversationOverview.agents,
                    conversationOverview.agentJoinTimes,
                    conversationOverview.unreadCount,
                    ConversationStatus.Open,
                    none(),
                    false,
                    conversationOverview.startedBy.toOption()
            )
        } else {
            // A missing element counts as time 0, so any present element with a positive timestamp
            // beats it. Example: stored 1000 and overview 1500 takes the overview's element and
            // sets Open.
            val mostRecentElementTimestamp =
                    persistedConversation.mostRecentElement.fold({ 0L }, { it.timestamp().time })

            val overviewTimestamp =
                    conversationOverview.mostRecentElement.fold({ 0L }, { it.timestamp().time })

            // The comparison is strict. With equal timestamps, such as 1000 and 1000, the stored
            // element and status are kept, so an archived conversation is not set back to Open by
            // an overview that brings nothing newer.
            val includeOverviewMostRecentElement = overviewTimestamp > mostRecentElementTimestamp
            val mostRecentElement = conversationOverview.mostRecentElement

            return persistedConversation.copy(
                    mostRecentElement = if (includeOverviewMostRecentElement) mostRecentElement
                    else persistedConversation.mostRecentElement,
                    agents = conversationOverview.agents,
                    agentJoinTimes = conversationOverview.agentJoinTimes,
                    unreadCount = conversationOverview.unreadCount,
                    status = if (includeOverviewMostRecentElement) ConversationStatus.Open
                    else persistedConversation.status,
                    startedBy = conversationOverview.startedBy.toOption()
            )
        }
    }

    /**
     * Splits the optional element from the per-kind dispatch below.
     */
    private suspend fun saveMostRecentElement(mostRecentElement: Option<MostRecentElement>) {
        // None saves nothing.
        mostRecentElement.fold({}, { saveMostRecentElement(it) })
    }

    /**
     * Sends each element kind to its own repository. Both the form and the form-submission kinds
     * are written through the same authenticatedFormsRepository.save.
     */
    private suspend fun saveMostRecentElement(mostRecentElement: MostRecentElement) {
        when (mostRecentElement) {
            is MostRecentElement_Message -> messageDataSource.saveMessage(mostRecentElement.value)
            is MostRecentElement_Attachment -> attachmentRepository.saveAttachment(mostRecentElement.value)
            is MostRecentElement_ChooseNoun -> chooseNounRepository.save(mostRecentElement.value)
            is MostRecentElement_Noun -> nounRepository.saveNoun(mostRecentElement.value)
            is MostRecentElement_Deletion -> saveDeletion(mostRecentElement.value)
            is MostRecentElement_AuthenticatedForm -> authenticatedFormsRepository.save(mostRecentElement.value)
            is MostRecentElement_AuthenticatedFormSubmission -> authenticatedFormsRepository.save(mostRecentElement.value)
            is MostRecentElement_AutoReply -> autoReplyDataSource.save(mostRecentElement.value)
        }
    }

    /**
     * Records the deletion itself first, then removes the deleted element from the store for its
     * type. The deletionId is converted into that store's id type, so it is used as the id of the
     * element being removed. Element types not listed here only get the deletion record.
     */
    private suspend fun saveDeletion(deletion: Deletion) {
        deletionRepository.saveDeletion(deletion)
        when (deletion.elementType) {
            ElementType.Message -> messageDataSource.deleteMessage(deletion.deletionId.asMessageId())
            ElementType.Attachment -> attachmentRepository.deleteAttachment(deletion.deletionId.asAttachmentId())
            ElementType.Noun -> nounRepository.deleteNoun(deletion.deletionId.asNounId())
            ElementType.ChooseNoun -> chooseNounRepository.deleteChooseNoun(deletion.deletionId.asChooseNounId())
            ElementType.AuthenticatedForm -> authenticatedFormsRepository.deleteAuthenticatedForm(deletion.deletionId.asAuthenticatedFormId())
            else -> {} // do nothing
        }
    }

    /**
     * Persists each agent with its own call; an empty agent list writes nothing.
     */
    private suspend fun saveAgents(conversationOverview: ConversationOverview) {
        conversationOverview.agents.forEach { agentRepository.persistPopulatedAgent(it) }
    }

    /**
     * Turns each user-id-to-millis entry into an AgentJoined with a bare Author holding only the
     * user id. Date(Long) reads milliseconds since the epoch, so an entry mapped to 1000 becomes a
     * join date one second after the epoch. An empty map still calls save, with an empty list.
     */
    private suspend fun saveAgentJoinTimes(conversationId: ConversationId, apiAgentIdsToJoinTimes: Map<UserId, Long>) {
        val agentJoinedList = apiAgentIdsToJoinTimes.map {
            AgentJoined(
                    conversationId = conversationId,
                    agent = Author(userId = it.key),
                    joinDate = Date(it.value)
            )
        }
        agentJoinTimeRepository.save(agentJoinedList)
    }

    /**
     * A stored conversation is archived only when it is missing from the response, is not a draft,
     * has no PENDING_SEND message and has no attachment with a tracked progress status. Because ||
     * short-circuits, the pending checks query repositories only for conversations that are absent
     * and not drafts. An empty response archives every other stored conversation, and
     * conversations already archived are saved again unchanged.
     */
    private suspend fun archiveConversationsNotInApiResponse(conversationOverviews: List<ConversationOverview>) {
        conversationRepository.getConversations()
                .filterNot { persistedConversation ->
                    conversationOverviews.any { it.conversationId == persistedConversation.conversationId } ||
                            persistedConversation.isDraft ||
                            persistedConversation.hasPendingMessages() ||
                            persistedConversation.hasPendingAttachments()
                }
                .forEach { conversationRepository.saveConversation(it.copy(status = ConversationStatus.Archived)) }
    }

    /**
     * Takes only the first emission of the messages flow, which is the current snapshot, so the
     * check does not keep collecting.
     */
    private suspend fun Conversation.hasPendingMessages(): Boolean =
            messageDataSource.getMessages(conversationId)
                    .first()
                    .any { it.status == MessageStatus.PENDING_SEND }

    /**
     * An attachment counts as pending when its id is a key in the progress status map. That map is
     * read again for each conversation checked.
     */
    private suspend fun Conversation.hasPendingAttachments(): Boolean {
        val attachmentStatuses = attachmentProgressRepository.getAttachmentStatuses().awaitFirst()
        return attachmentRepository.getAttachmentsForConversation(conversationId)
                .awaitFirst()
                .any { attachmentStatuses.containsKey(it.attachmentId) }
    }
}
