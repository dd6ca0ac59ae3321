package com.welnemex.conversations.conversation.usecase

import arrow.core.Option
import arrow.core.none
import arrow.core.some
import arrow.core.toOption
import com.welnemex.conversations.common.persistence.UserRepository
import com.welnemex.conversations.common.usecase.SingleUseCase
import com.welnemex.conversations.common.util.DateTimeFactory
import com.welnemex.conversations.common.util.Logger
import com.welnemex.conversations.common.util.OptionSideEffects
import com.welnemex.conversations.conversation.model.Conversation
import com.welnemex.conversations.conversation.model.ConversationId
import com.welnemex.conversations.conversation.model.ConversationStatus
import com.welnemex.conversations.conversation.model.isDraft
import com.welnemex.conversations.conversation.persistence.ConversationRepository
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

/**
 * Saves the draft message of a conversation. The conversation is looked up
 * by its id at the moment of execution.
 */
class SaveDraftUseCase(
    private val conversationRepository: ConversationRepository,
    private val dateTimeFactory: DateTimeFactory,
    private val userRepository: UserRepository,
    ioScheduler: CoroutineContext,
    uiScheduler: CoroutineContext,
    logger: Logger,
    parentJob: Job
): SingleUseCase<SaveDraftUseCase.Params, Unit>(ioScheduler, uiScheduler, logger, parentJob),
    OptionSideEffects {

    override suspend fun run(params: Params) {
        val (conversationId, draftMessage) = params
        // Reads the stored state when the task runs, so the branch follows that state.
        val original = conversationRepository.getConversation(conversationId)
        when (original) {
            null -> {
                // With no stored conversation, an empty message writes nothing, so clearing an
                // unknown draft changes nothing.
                if (draftMessage.isNotEmpty()) {
                    val saveDraft = createNewDraftConversation(conversationId, draftMessage)
                    conversationRepository.saveConversation(saveDraft)
                }
            }
            else -> {
                when {
                    // The row is deleted only when isDraft holds and the message is empty. Any
                    // other existing conversation is saved again, with its draft set to none()
                    // when the message is empty, or replaced and stamped with now() otherwise.
                    original.isDraft && draftMessage.isEmpty() ->
                        // if all we have is an empty draft, delete it
                        conversationRepository.deleteConversation(conversationId)
                    else ->
                        conversationRepository.saveConversation(
                            original.copy(
                                draftMessage =
                                if (draftMessage.isNotEmpty())  Pair(draftMessage, dateTimeFactory.now()).some() else
                                    none()
                            )
                        )
                }
            }
        }
    }

    /**
     * Builds a bare conversation with no participants or messages, status Open, and startedBy
     * set to none() when the current user id is null.
     */
    private suspend fun createNewDraftConversation(conversationId: ConversationId, draftMessage: String): Conversation =
    Conversation(
        conversationId = conversationId,
        draftMessage = Pair(draftMessage, dateTimeFactory.now()).some(),
        readMarker = none(),
        agents = emptyList(),
        agentJoinTimes = emptyMap(),
        unreadCount = 0,
        status = ConversationStatus.Open,
        mostRecentElement = none(),
        isPendingReadMarkerSync = false,
        startedBy =  userRepository.getCurrentUserIdSync().toOption()
    )

    data class Params(
        val conversationId: ConversationId,
        val draftMessage: String)
}
