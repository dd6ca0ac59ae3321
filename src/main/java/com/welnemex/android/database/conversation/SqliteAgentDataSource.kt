/*
 * Adapts the agent DAO, which stores each author paired with an updated-at time in epoch
 * milliseconds, to the author data source interface. Reads strip that timestamp and return only
 * the author, and saves attach it.
 */
package com.welnemex.android.database.conversation

import arrow.core.Option
import com.welnemex.conversations.author.model.Author
import com.welnemex.conversations.author.model.UserId
import com.welnemex.conversations.author.persistence.AgentLocalDataSource
import java.util.Date
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.reactive.asFlow

class SqliteAgentDataSource(
  private val agentDao: AgentDao
): AgentLocalDataSource {

  override fun getAgent(userId: UserId): Option<Author> {
    return agentDao.getAgentSync(userId.id).map { it.first }
  }

  override fun getAgentsRequiringHydration(
    maxUpdatedAt: Date
  ): Flow<List<Author>> {
    // Each emission of the reactive agent list is filtered in memory and then converted to a Flow.
    // For example, with maxUpdatedAt at 1000 ms, an agent saved at 999 is kept, while one saved at
    // 1000 is kept only if all five profile fields are null.
    return agentDao.getAgents().map { allAgents ->
      val updatedAt = maxUpdatedAt.time
      allAgents.filter { (agent, agentUpdatedAt) ->
        val isNeverHydrated = arrayOf(agent.firstName, agent.lastName, agent.location, agent.photoUrl, agent.bio).all { it == null }
        isNeverHydrated || agentUpdatedAt < updatedAt
      }
    }
      .map { match -> match.map { it.first } }
      .asFlow()
  }

  override fun save(agent: Author, updatedAt: Date) = agentDao.saveAgent(agent to updatedAt.time)
}
