package com.welnemex.conversations.conversation.usecase

import com.welnemex.conversations.author.model.AgentJoined
import com.welnemex.conversations.author.model.Author

import kotlinx.coroutines.flow.FlowCollector

/**
 * Output follows the comparator's order because sorting runs before the lookup. Unfound agents are
 * dropped without gaps, and an empty input still emits an empty list.
 */
class GetJoinedAgentsFlowCollector(
    private val collector: FlowCollector<List<Author>>,
    private val useCase: GetJoinedAgentsUseCase
) : FlowCollector<List<AgentJoined>> {

    // Sorts the joined agents, resolves each to its author and drops the ones not found.
    override suspend fun emit(value: List<AgentJoined>) =
        collector.emit(
            value
                .sortedWith(GetJoinedAgentsComparator())
                .mapNotNull { useCase.agentRepository.getAgent(it.agent.userId).orNull() }
        )
}
