/*
 * Defines local agent storage keyed by UserId. Each save carries an update date, and the hydration
 * query takes a maximum date and streams agent lists.
 */
package com.welnemex.conversations.author.persistence

import arrow.core.Option
import com.welnemex.conversations.author.model.Author
import com.welnemex.conversations.author.model.UserId
import kotlinx.coroutines.flow.Flow
import java.util.Date

interface AgentLocalDataSource {

  fun getAgent(userId: UserId): Option<Author>

  fun getAgentsRequiringHydration(maxUpdatedAt: Date): Flow<List<Author>>

  fun save(agent: Author, updatedAt: Date)
}
