/*
 * Implements ChooseNounDataSource over ChooseNounDao, unwrapping ConversationId and ChooseNounId
 * to their id strings and passing models and lists through unchanged.
 */
package com.welnemex.android.database.conversation

import com.welnemex.conversations.choosenoun.model.ChooseNoun
import com.welnemex.conversations.choosenoun.model.ChooseNounId
import com.welnemex.conversations.choosenoun.persistence.ChooseNounDataSource
import com.welnemex.conversations.conversation.model.ConversationId
import kotlinx.coroutines.flow.Flow

class SqliteChooseNounDataSource(
    private val chooseNounDao: ChooseNounDao,
) : ChooseNounDataSource {

    /**
     * The DAO filters to one conversation by the plain id string.
     */
    override fun getAllForConversation(conversationId: ConversationId): Flow<List<ChooseNoun>> =
        chooseNounDao.getAllForConversation(conversationId.id)

    override fun getChooseNounsOrderedByTimestamp(): Flow<List<ChooseNoun>> = chooseNounDao.getChooseNounsOrderedByTimestamp()

    /**
     * A null from the DAO passes through as null.
     */
    override suspend fun getChooseNoun(chooseNounId: ChooseNounId): ChooseNoun? = chooseNounDao.getChooseNoun(chooseNounId.id)

    override suspend fun save(chooseNoun: ChooseNoun) = chooseNounDao.saveChooseNoun(chooseNoun)

    /**
     * List overload; the DAO's saveChooseNouns takes the whole list in one call.
     */
    override suspend fun save(chooseNouns: List<ChooseNoun>) = chooseNounDao.saveChooseNouns(chooseNouns)

    /**
     * Removes by the unwrapped ChooseNounId string.
     */
    override suspend fun delete(chooseNounId: ChooseNounId) = chooseNounDao.delete(chooseNounId.id)
}
