/*
 * Storage contract for choose-noun elements: list reads return Flows, while single lookups, saves
 * and deletes are suspend calls.
 */
package com.welnemex.conversations.choosenoun.persistence

import com.welnemex.conversations.choosenoun.model.ChooseNoun
import com.welnemex.conversations.choosenoun.model.ChooseNounId
import com.welnemex.conversations.conversation.model.ConversationId
import kotlinx.coroutines.flow.Flow

interface ChooseNounDataSource {
    fun getAllForConversation(conversationId: ConversationId): Flow<List<ChooseNoun>>
    /** Oldest first, so the last entry per conversation is its newest. */
    fun getChooseNounsOrderedByTimestamp(): Flow<List<ChooseNoun>>
    /**
     * Null when no choose noun is stored under that id.
     */
    suspend fun getChooseNoun(chooseNounId: ChooseNounId): ChooseNoun?
    suspend fun save(chooseNoun: ChooseNoun)
    suspend fun save(chooseNouns: List<ChooseNoun>)
    suspend fun delete(chooseNounId: ChooseNounId)
}
