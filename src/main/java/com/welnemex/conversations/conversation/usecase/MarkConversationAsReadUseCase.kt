/*
 * Marks a conversation as read by setting its unread count to zero and stamping a new read marker,
 * but only when the conversation is not a draft and some element in it is strictly later than the
 * current marker. run loads the conversation, and hasUnreadOtherElement turns the marker into
 * epoch milliseconds and asks each element source in turn whether any item is later. Flow-based
 * sources read only their first emission. Deletions, attachments and nouns take the first emission
 * of a reactive stream, default to an empty list and block on it. The saved copy sets a
 * pending-sync flag for the read marker.
 */
package com.welnemex.conversations.conversation.usecase

import arrow.core.Some
import com.welnemex.conversations.attachment.persistence.AttachmentRepository
import com.welnemex.conversations.authenticatedForms.persistence.AuthenticatedFormsRepository
import com.welnemex.conversations.autoReply.persistence.AutoReplyDataSource
import com.welnemex.conversations.choosenoun.persistence.ChooseNounRepository
import com.welnemex.conversations.common.usecase.SingleUseCase
import com.welnemex.conversations.common.util.DateTimeFactory
import com.welnemex.conversations.common.util.Logger
import com.welnemex.conversations.common.util.OptionSideEffects
import com.welnemex.conversations.conversation.model.Conversation
import com.welnemex.conversations.conversation.model.ConversationId
import com.welnemex.conversations.conversation.model.isNotDraft
import com.welnemex.conversations.conversation.persistence.ConversationRepository
import com.welnemex.conversations.deletion.persistence.DeletionRepository
import com.welnemex.conversations.message.persistence.MessageRepository
import com.welnemex.conversations.noun.persistence.NounRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.firstOrNull
import kotlin.coroutines.CoroutineContext

/**
 * The schedulers, logger and parent job go straight to SingleUseCase, which takes a ConversationId
 * and returns Unit.
 */
class MarkConversationAsReadUseCase(
        private val conversationRepository: ConversationRepository,
        private val messageRepository: MessageRepository,
        private val attachmentRepository: AttachmentRepository,
        private val nounRepository: NounRepository,
        private val chooseNounRepository: ChooseNounRepository,
        private val deletionRepository: DeletionRepository,
        private val authenticatedFormsRepository: AuthenticatedFormsRepository,
        private val autoReplyDataSource: AutoReplyDataSource,
        private val dateTimeFactory: DateTimeFactory,
        ioScheduler: CoroutineContext,
        uiScheduler: CoroutineContext,
        logger: Logger,
        parentJob: Job)
    : SingleUseCase<ConversationId, Unit>(ioScheduler, uiScheduler, logger, parentJob),
        OptionSideEffects {

    /**
     * Nothing is written when no conversation exists for the id, when it is a draft, or when no
     * element is newer than its read marker, so calling this again on a read conversation makes no
     * change.
     */
    override suspend fun run(params: ConversationId) {
        val conversation = conversationRepository.getConversation(params) ?: return

        if (conversation.isNotDraft && hasUnreadOtherElement(conversation)) {
            // The new marker is the current time, so any element stamped after it will count as
            // unread on the next check.
            val suspendingReadMarker = dateTimeFactory.now()
            conversationRepository.saveConversation(
                    conversation.copy(
                            unreadCount = 0,
                            readMarker = Some(suspendingReadMarker),
                            isPendingReadMarkerSync = true))
        }
    }

    /**
     * The when branches run in order and stop at the first true one, so later sources are queried
     * only when every earlier source found nothing newer.
     */
    private suspend fun hasUnreadOtherElement(conversation: Conversation): Boolean {
        // With no marker the threshold is 0, so any element dated after the epoch counts. A
        // message at 1000 ms is unread with no marker, but read with a marker at 1000 ms, because
        // the comparison is strictly greater.
        val currentReadMarker = conversation.readMarker.fold({
            0L // check if there are any entries that exist in the convo
        }, { readDate ->
            readDate.time
        })
        val conversationId = conversation.conversationId
        return when {
            hasUnreadMessages(conversationId, currentReadMarker) -> true
            hasUnreadAttachments(conversationId, currentReadMarker) -> true
            hasUnreadNouns(conversationId, currentReadMarker) -> true
            hasUnreadChooseNouns(conversationId, currentReadMarker) -> true
            hasUnreadDeletions(conversationId, currentReadMarker) -> true
            hasUnreadAuthenticatedForms(conversationId, currentReadMarker) -> true
            hasUnreadAuthenticatedFormSubmissions(conversationId, currentReadMarker) -> true
            hasUnreadAutoReplies(conversationId, currentReadMarker) -> true
            else -> false
        }
    }

    /**
     * Only the first list the flow emits is checked. If the flow completes without emitting,
     * firstOrNull gives null and the result is false.
     */
    private suspend fun hasUnreadMessages(
            conversationId: ConversationId,
            currentReadMarker: Long
    ): Boolean = messageRepository
            .getMessages(conversationId)
            .firstOrNull()
            ?.any { it.date.time > currentReadMarker }
            ?: false

    /**
     * This check is not suspending. first with an empty-list default and blockingGet block the
     * calling thread until the stream emits or completes, and an empty stream gives an empty list
     * and so false.
     */
    private fun hasUnreadDeletions(
            conversationId: ConversationId,
            currentReadMarker: Long
    ): Boolean {
        return deletionRepository
                .getDeletions(conversationId)
                .first(listOf())
                .blockingGet()
                .any { it.date.time > currentReadMarker }
    }

    private suspend fun hasUnreadAuthenticatedForms(
            conversationId: ConversationId,
            currentReadMarker: Long
    ): Boolean {
        return authenticatedFormsRepository
                .getAuthenticatedForms(conversationId)
                .firstOrNull()
                ?.any { it.date.time > currentReadMarker }
                ?: false
    }

    /**
     * Submissions come from the same repository as forms but are a separate query, so either one
     * alone can mark the conversation unread.
     */
    private suspend fun hasUnreadAuthenticatedFormSubmissions(
            conversationId: ConversationId,
            currentReadMarker: Long
    ): Boolean = authenticatedFormsRepository
            .getAuthenticatedFormSubmissions(conversationId)
            .firstOrNull()
            ?.any { it.date.time > currentReadMarker }
            ?: false

    /**
     * Auto replies are compared by their timestamp field, not a date field.
     */
    private suspend fun hasUnreadAutoReplies(
            conversationId: ConversationId,
            currentReadMarker: Long
    ): Boolean = autoReplyDataSource
            .getAllForConversation(conversationId)
            .firstOrNull()
            ?.any { it.timestamp.time > currentReadMarker }
            ?: false

    /**
     * This blocks the same way as the deletion check, and attachments are compared by timestamp.
     */
    private fun hasUnreadAttachments(
            conversationId: ConversationId,
            currentReadMarker: Long
    ): Boolean {
        return attachmentRepository
                .getAttachmentsForConversation(conversationId)
                .first(listOf())
                .blockingGet()
                .any { it.timestamp.time > currentReadMarker }
    }

    /**
     * Nouns also block on the first emission and fall back to an empty list.
     */
    private fun hasUnreadNouns(
            conversationId: ConversationId,
            currentReadMarker: Long
    ): Boolean = nounRepository
            .getNounsForConversation(conversationId)
            .first(listOf())
            .blockingGet()
            .any { it.timestamp.time > currentReadMarker }

    /**
     * Choose-noun items follow the flow rule: only the first emission is checked, and no emission
     * means false.
     */
    private suspend fun hasUnreadChooseNouns(
            conversationId: ConversationId,
            currentReadMarker: Long
    ): Boolean = chooseNounRepository
            .getAllForConversation(conversationId)
            .firstOrNull()
            ?.any { it.timestamp.time > currentReadMarker }
            ?: false
}
