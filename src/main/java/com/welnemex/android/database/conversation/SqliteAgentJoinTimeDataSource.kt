package com.welnemex.android.database.conversation

import com.welnemex.conversations.author.model.AgentJoined
import com.welnemex.conversations.author.model.UserId
import com.welnemex.conversations.author.persistence.ConversationAgentJoinTimeDataSource
import com.welnemex.conversations.conversation.model.ConversationId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Join times of the agents in the signed-in user's conversations. The user is not an agent, so
 * the user's own joins are neither stored nor read.
 */
class SqliteAgentJoinTimeDataSource(
    private val agentDao: AgentDao,
    private val currentUserId: UserId,
) : ConversationAgentJoinTimeDataSource {

    override fun getJoinTimes(conversationId: ConversationId): Flow<List<AgentJoined>> =
        agentDao.getJoinTimes(conversationId.id).map { it.withoutCurrentUser() }

    override fun getJoinTimes(): Flow<List<AgentJoined>> = agentDao.getJoinTimes().map { it.withoutCurrentUser() }

    override suspend fun save(agentJoined: List<AgentJoined>) = agentDao.saveJoinTimes(agentJoined.withoutCurrentUser())

    override suspend fun save(agentJoined: AgentJoined) = save(listOf(agentJoined))

    private fun List<AgentJoined>.withoutCurrentUser() = filter { it.agent.userId != currentUserId }
}
