/*
 * Adapts the NounDataSource interface onto a NounDao. It unwraps NounId and ConversationId to
 * their raw id before each call and hands back whatever the DAO returns. The one-off lookup
 * returns an Option, the list queries return Flowable lists, and the single-noun watch returns a
 * coroutine Flow.
 */
package com.welnemex.android.database.conversation

import arrow.core.Option
import com.welnemex.conversations.conversation.model.ConversationId
import com.welnemex.conversations.noun.model.Noun
import com.welnemex.conversations.noun.model.NounId
import com.welnemex.conversations.noun.persistence.NounDataSource
import io.reactivex.Flowable
import kotlinx.coroutines.flow.Flow

class SqliteNounDataSource(private val nounDao: NounDao) : NounDataSource {

    override fun getNounSync(nounId: NounId): Option<Noun> {
        return nounDao.getNounSync(nounId.id)
    }

    override fun getNouns(): Flowable<List<Noun>> = nounDao.getNouns()

    override fun getNounsOrderedByTimestamp(): Flowable<List<Noun>> = nounDao.getNounsOrderedByTimestamp()

    override fun getNounsForConversation(conversationId: ConversationId): Flowable<List<Noun>> = nounDao.getNounsForConversation(conversationId.id)

    /**
     * Unlike the list queries, this emits through a coroutine Flow rather than a Flowable, so
     * callers collect it from a coroutine.
     */
    override fun observeNoun(nounId: NounId): Flow<Noun> = nounDao.observeNoun(nounId.id)

    override fun save(noun: Noun) = nounDao.saveNoun(noun)

    override fun save(nouns: List<Noun>) = nounDao.saveNouns(nouns)

    override fun delete(nounId: NounId) = nounDao.delete(nounId.id)
}
