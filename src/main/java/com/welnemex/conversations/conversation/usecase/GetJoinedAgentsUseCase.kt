/*
 * Exposes a conversation's joined agents as a Flow of Author lists. It collects the join-time
 * stream from AgentJoinTimeRepository into GetJoinedAgentsFlowCollector and hands it this flow's
 * collector and the use case itself, whose agentRepository is public for that reason.
 */
package com.welnemex.conversations.conversation.usecase

import com.welnemex.conversations.author.model.AgentJoined
import com.welnemex.conversations.author.model.Author
import com.welnemex.conversations.author.persistence.AgentJoinTimeRepository
import com.welnemex.conversations.author.persistence.AgentRepository
import com.welnemex.conversations.conversation.model.ConversationId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** The agents who joined a conversation, in the order they joined, with their details. */
class GetJoinedAgentsUseCase(
    private val agentJoinTimeRepository: AgentJoinTimeRepository,
    val agentRepository: AgentRepository,
) {
    fun observe(conversationId: ConversationId): Flow<List<Author>> = flow {
        agentJoinTimeRepository.getJoinTimes(conversationId)
            .collect(GetJoinedAgentsFlowCollector(this, this@GetJoinedAgentsUseCase))
    }
}

/** Earliest join first. */
class GetJoinedAgentsComparator : Comparator<AgentJoined> {
    /**
     * The comparison uses joinDate only. Agents who joined at the same instant compare equal, so a
     * stable sort keeps them in their input order.
     */
    override fun compare(first: AgentJoined, second: AgentJoined): Int =
        first.joinDate.compareTo(second.joinDate)
}
