/*
 * Marks a stored conversation as pending archive: it loads the conversation by id and saves a copy
 * in which only the status has changed.
 */
package com.welnemex.conversations.conversation.usecase

import com.welnemex.conversations.common.usecase.SingleUseCase
import com.welnemex.conversations.common.util.Logger
import com.welnemex.conversations.common.util.OptionSideEffects
import com.welnemex.conversations.conversation.model.ConversationId
import com.welnemex.conversations.conversation.model.ConversationStatus
import com.welnemex.conversations.conversation.persistence.ConversationRepository

import kotlinx.coroutines.Job

import kotlin.coroutines.CoroutineContext

class ArchiveConversationUseCase(
    private val conversationRepository: ConversationRepository,
    ioScheduler: CoroutineContext,
    uiScheduler: CoroutineContext,
    logger: Logger,
    parentJob: Job
) : SingleUseCase<ConversationId, Unit>(ioScheduler, uiScheduler, logger, parentJob), OptionSideEffects {

    override suspend fun run(params: ConversationId) {
        // A missing conversation comes back as null, so the apply block is skipped and the call
        // completes without saving or failing.
        conversationRepository.getConversation(params)?.apply {
            val archivedConversation = copy(
                status = ConversationStatus.PendingToArchive
            )
            // The copy keeps the original id and every other field, so only the status differs
            // from what was loaded.
            conversationRepository.saveConversation(archivedConversation)
        }
    }
}
