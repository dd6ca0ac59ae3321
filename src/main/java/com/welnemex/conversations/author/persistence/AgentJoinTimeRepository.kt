/*
 * Exposes agent join records as flows and swaps each record's agent for the copy stored locally
 * under the same userId. When no copy is stored, the record keeps its own agent. One flow serves a
 * single conversation and the other serves all conversations. Saves go straight to the join-time
 * data source.
 */
package com.welnemex.conversations.author.persistence

import arrow.core.getOrElse
import com.welnemex.conversations.author.model.AgentJoined
import com.welnemex.conversations.conversation.model.ConversationId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class AgentJoinTimeRepository(
  private val agentLocalDataSource: AgentLocalDataSource,
  private val conversationAgentJoinTimeDataSource: ConversationAgentJoinTimeDataSource,
) {

  /**
   * Hydration runs again on every emission, doing one local agent lookup per record.
   */
  fun getJoinTimes(conversationId: ConversationId): Flow<List<AgentJoined>> =
    conversationAgentJoinTimeDataSource.getJoinTimes(conversationId)
      .map { it.map { joinTime -> joinTime.withHydratedAgent() } }

  /**
   * Keys are conversationId.id strings, and lists keep the source order. A conversation with no
   * join records has no key.
   */
  fun getJoinTimes(): Flow<Map<String, List<AgentJoined>>> =
    conversationAgentJoinTimeDataSource.getJoinTimes()
      .map { dataSourceData ->
        dataSourceData
          .map { joinTime -> joinTime.withHydratedAgent() }
          .groupBy { joinTime -> joinTime.conversationId.id }
      }

  suspend fun save(agentJoined: List<AgentJoined>) =
    conversationAgentJoinTimeDataSource.save(agentJoined)

  suspend fun save(agentJoined: AgentJoined) =
    conversationAgentJoinTimeDataSource.save(agentJoined)

  private suspend fun AgentJoined.withHydratedAgent(): AgentJoined {
    // A None lookup leaves the record's agent unchanged.
    val agent = agentLocalDataSource.getAgent(agent.userId).getOrElse { agent }
    return this.copy(agent = agent)
  }
}
