/*
 * Reads and writes ChooseNoun entries through a data source, and on list reads replaces each
 * entry's author with the agent found for its user id. Flow reads hydrate every emitted list
 * again, while getChooseNoun and the writes go straight to the data source.
 */
package com.welnemex.conversations.choosenoun.persistence

import arrow.core.getOrElse
import com.welnemex.conversations.author.persistence.AgentRepository
import com.welnemex.conversations.choosenoun.model.ChooseNoun
import com.welnemex.conversations.choosenoun.model.ChooseNounId
import com.welnemex.conversations.conversation.model.ConversationId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class ChooseNounRepository(private val agentRepository: AgentRepository,
                           private val chooseNounDataSource: ChooseNounDataSource) {

    fun getAllForConversation(conversationId: ConversationId): Flow<List<ChooseNoun>> =
            chooseNounDataSource.getAllForConversation(conversationId)
                    .map { it.map { chooseNoun -> hydrate(chooseNoun) } }

    /**
     * If a conversation appears more than once, associate keeps the last element's value at the
     * key's first position, so [A1, B1, A2] gives {A: A2, B: B1}.
     */
    fun getNewestChooseNouns(): Flow<Map<ConversationId, ChooseNoun>> =
        chooseNounDataSource.getChooseNounsOrderedByTimestamp()
            // Maintain order in a Map
            .map { chooseNouns -> chooseNouns.associate { it.conversationId to hydrate(it) } }

    /**
     * Takes only the list current at call time and returns null when the conversation has no
     * entries.
     */
    suspend fun getNewestChooseNounsForConversation(conversationId: ConversationId): ChooseNoun? =
        getAllForConversation(conversationId).first().maxByOrNull { it.timestamp }

    suspend fun getChooseNoun(chooseNounId: ChooseNounId): ChooseNoun? =
        chooseNounDataSource.getChooseNoun(chooseNounId)

    suspend fun save(chooseNoun: List<ChooseNoun>) {
        chooseNounDataSource.save(chooseNoun)
    }

    suspend fun save(chooseNoun: ChooseNoun) {
        chooseNounDataSource.save(chooseNoun)
    }

    suspend fun deleteChooseNoun(chooseNounId: ChooseNounId) {
        chooseNounDataSource.delete(chooseNounId)
    }

    /**
     * Falls back to the stored author when the agent lookup finds nothing.
     */
    private suspend fun hydrate(chooseNoun: ChooseNoun): ChooseNoun = chooseNoun.copy(
        author = agentRepository.getAgent(chooseNoun.author.userId).getOrElse { chooseNoun.author }
    )
}
