/*
 * Exposes the repository's stream of conversation lists as a Flowable use case that takes no
 * parameters. The ioScheduler, uiScheduler and logger are only handed to the base class, and
 * buildObservable returns the repository stream unchanged.
 */
package com.welnemex.conversations.conversation.usecase

import com.welnemex.conversations.common.usecase.FlowableUseCase
import com.welnemex.conversations.common.util.Logger
import com.welnemex.conversations.conversation.model.Conversation
import com.welnemex.conversations.conversation.persistence.ConversationRepository

import io.reactivex.Flowable
import io.reactivex.Scheduler

class GetConversationsUseCase(
    private val conversationRepository: ConversationRepository,
    ioScheduler: Scheduler,
    uiScheduler: Scheduler,
    logger: Logger
) : FlowableUseCase<List<Conversation>, Unit>(ioScheduler, uiScheduler, logger) {

    override fun buildObservable(params: Unit): Flowable<List<Conversation>> =
        conversationRepository.observeConversations()
}
