/*
 * Holds the typing agents as one list in a BehaviorProcessor. The synchronized writers replace the
 * whole list, and entries are keyed by agent and conversation together.
 */
package com.welnemex.conversations.author.persistence

import com.welnemex.conversations.author.model.AgentTyping
import com.welnemex.conversations.author.model.UserId
import com.welnemex.conversations.conversation.model.ConversationId
import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor

/** Agents typing right now, held in memory; an agent stops typing when their next element arrives. */
class AgentsTypingRepository {
    private val agentsTyping = BehaviorProcessor.createDefault(emptyList<AgentTyping>())

    fun getAgentsTyping(): Flowable<List<AgentTyping>> = agentsTyping

    @Synchronized
    fun addTypingAgent(agentTyping: AgentTyping) {
        // Removing the earlier entry first keeps at most one entry per agent and conversation, and
        // moves an agent who types again to the end of the list.
        val others = current().filterNot { it.agentId == agentTyping.agentId && it.conversationId == agentTyping.conversationId }
        agentsTyping.onNext(others + agentTyping)
    }

    @Synchronized
    fun clearAgentTyping(userId: UserId, conversationDbPk: ConversationId) {
        val remaining = current().filterNot { it.agentId == userId && it.conversationId == conversationDbPk }
        // Publishes only when something was removed, so clearing an agent who was not typing
        // causes no emission.
        if (remaining.size != current().size) agentsTyping.onNext(remaining)
    }

    private fun current() = agentsTyping.value.orEmpty()
}
