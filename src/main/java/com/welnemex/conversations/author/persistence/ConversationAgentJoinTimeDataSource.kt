/*
 * Storage contract for agent join events: streams for one conversation or for all, and saves for a
 * single event or a batch.
 */
package com.welnemex.conversations.author.persistence

import com.welnemex.conversations.author.model.AgentJoined
import com.welnemex.conversations.conversation.model.ConversationId
import kotlinx.coroutines.flow.Flow

interface ConversationAgentJoinTimeDataSource {
    fun getJoinTimes(conversationId: ConversationId): Flow<List<AgentJoined>>
    fun getJoinTimes(): Flow<List<AgentJoined>>
    suspend fun save(agentJoined: List<AgentJoined>)
    suspend fun save(agentJoined: AgentJoined)
}
