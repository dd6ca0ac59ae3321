/*
 * Creates an open conversation, stores it and returns its id. The id comes from the id factory,
 * the time from the date-time factory and the user id from the user repository's synchronous
 * lookup.
 */
package com.welnemex.conversations.conversation.usecase

import arrow.core.none
import arrow.core.some

import com.welnemex.conversations.common.persistence.UserRepository
import com.welnemex.conversations.common.usecase.SingleUseCase
import com.welnemex.conversations.common.util.DateTimeFactory
import com.welnemex.conversations.common.util.IdFactory
import com.welnemex.conversations.common.util.Logger
import com.welnemex.conversations.conversation.model.Conversation
import com.welnemex.conversations.conversation.model.ConversationId
import com.welnemex.conversations.conversation.model.ConversationStatus
import com.welnemex.conversations.conversation.persistence.ConversationRepository

import kotlinx.coroutines.Job

import kotlin.coroutines.CoroutineContext

class CreateNewConversationUseCase(
    private val idFactory: IdFactory,
    private val conversationRepository: ConversationRepository,
    private val dateTimeFactory: DateTimeFactory,
    private val userRepository: UserRepository,
    ioScheduler: CoroutineContext,
    uiScheduler: CoroutineContext,
    logger: Logger,
    parentJob: Job
) : SingleUseCase<Unit, ConversationId>(ioScheduler, uiScheduler, logger, parentJob) {

    override suspend fun run(params: Unit): ConversationId {
        // Each call asks the factory for a new id and wraps it, so the saved record and the
        // returned value share that id.
        val conversationId = ConversationId(idFactory.createNewId())
        // Arguments are positional: only the current-time pair and the current user id are Some;
        // the lists, the map and the counter start empty or 0, and the status is Open.
        conversationRepository.saveConversation(
            Conversation(
                conversationId,
                ("" to dateTimeFactory.now()).some(),
                none(),
                emptyList(),
                emptyMap(),
                0,
                ConversationStatus.Open,
                none(),
                false,
                userRepository.getCurrentUserIdSync().some()
            )
        )
        return conversationId
    }
}
