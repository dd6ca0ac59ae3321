/*
 * Turns each list of typing records from the typing repository into a set of
 * agent-and-conversation pairs. buildObservable subscribes to the repository stream and, for every
 * emitted list, runs convertAgentTypingToResult on each record inside a coroutine on ioContext, so
 * the suspending repository lookups run in that context. Records whose agent or conversation
 * cannot be resolved are dropped, and equal results collapse into one entry of the set.
 */
package com.welnemex.conversations.author.usecase

import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import arrow.core.toOption
import com.welnemex.conversations.author.model.AgentTyping
import com.welnemex.conversations.author.persistence.AgentRepository
import com.welnemex.conversations.author.persistence.AgentsTypingRepository
import com.welnemex.conversations.common.usecase.FlowableUseCase
import com.welnemex.conversations.common.util.Logger
import com.welnemex.conversations.conversation.model.ConversationId
import com.welnemex.conversations.conversation.persistence.ConversationRepository
import io.reactivex.Flowable
import io.reactivex.Scheduler
import kotlinx.coroutines.rx2.rxSingle
import kotlin.coroutines.CoroutineContext

class GetAgentsTypingUseCase(
  private val agentsTypingRepository: AgentsTypingRepository,
  private val agentRepository: AgentRepository,
  private val conversationRepository: ConversationRepository,
  private val ioContext: CoroutineContext,
  ioScheduler: Scheduler,
  uiScheduler: Scheduler,
  logger: Logger
) : FlowableUseCase<Set<AgentTypingInConversation>, ConversationId>(
  ioScheduler,
  uiScheduler,
  logger
) {

  /**
   * concatMapSingle handles emissions one at a time: a new list is not converted until the
   * previous set has been produced, so sets come out in the same order as the lists.
   */
  @Suppress("EXPERIMENTAL_API_USAGE")
  override fun buildObservable(params: ConversationId): Flowable<Set<AgentTypingInConversation>> =
    agentsTypingRepository.getAgentsTyping().concatMapSingle { agentsTyping ->
      rxSingle(ioContext) {
        // Example: three records where one agent is unknown yield a set of two, and an empty list
        // yields an empty set.
        agentsTyping
          .map { convertAgentTypingToResult(it) }
          .filterIsInstance<Some<AgentTypingInConversation>>()
          .map { it.value }
          .toSet()
      }
    }

  /**
   * Converts an [AgentTyping] object into an [AgentTypingInConversation] by retrieving
   * associated author and [Conversation] from their respective repositories.  Returning [None]
   * indicates that either author or conversation could not be resolved.
   */
  suspend fun convertAgentTypingToResult(
    agentTyping: AgentTyping
  ): Option<AgentTypingInConversation> {

    val author = agentRepository.getAgent(agentTyping.agentId)
    // A null conversation becomes None through toOption, so both lookups can be checked the same
    // way.
    val conversation = conversationRepository.getConversation(agentTyping.conversationId).toOption()

    // Both lookups have already run one after the other, and a result is built only when both
    // found a value.
    return if (
      author is Some
      && conversation is Some
    ) {
      return Some(
        AgentTypingInConversation(
          conversationId = conversation.value.conversationId,
          agent = author.value
        )
      )
    } else None
  }
}
