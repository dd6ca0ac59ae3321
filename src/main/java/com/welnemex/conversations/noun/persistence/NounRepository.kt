/*
 * Wraps NounDataSource and fills in each noun's author from the local agent store on every read,
 * keeping the stored author when no agent is found. Writes and deletes pass straight through
 * unchanged.
 */
package com.welnemex.conversations.noun.persistence

import arrow.core.Option
import arrow.core.firstOrNone
import arrow.core.getOrElse

import com.welnemex.conversations.author.persistence.AgentLocalDataSource
import com.welnemex.conversations.conversation.model.ConversationId
import com.welnemex.conversations.noun.model.Noun
import com.welnemex.conversations.noun.model.NounId

import io.reactivex.Flowable

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class NounRepository(
    private val nounDataSource: NounDataSource,
    private val agentLocalDataSource: AgentLocalDataSource
) {

    fun getNouns(): Flowable<List<Noun>> =
        nounDataSource.getNouns().map { hydrate(it) }

    /**
     * groupBy keeps the source order within each group, so each conversation maps to the first of
     * its nouns as emitted by getNounsOrderedByTimestamp, and only that one noun is hydrated.
     * Groups are never empty, so first() cannot throw.
     */
    fun getNewestNouns(): Flowable<Map<ConversationId, Noun>> =
        nounDataSource.getNounsOrderedByTimestamp()
            .map { nouns ->
                nouns.groupBy { it.conversationId }
                    .mapValues { hydrate(it.value.first()) }
            }

    fun getNounsForConversation(conversationId: ConversationId): Flowable<List<Noun>> =
        nounDataSource.getNounsForConversation(conversationId).map { hydrate(it) }

    fun observeNoun(nounId: NounId): Flow<Noun?> =
        nounDataSource.observeNoun(nounId).map { it?.let { noun -> hydrate(noun) } }

    /**
     * blockingFirst blocks the calling thread until the first list is emitted. Sorting in
     * descending order puts the latest timestamp first, and a conversation with no nouns yields
     * None.
     */
    fun getNewestNounsForConversation(conversationId: ConversationId): Option<Noun> =
        getNounsForConversation(conversationId).blockingFirst()
            .sortedByDescending { it.timestamp }
            .firstOrNone()

    fun getNounSync(nounId: NounId): Option<Noun> =
        nounDataSource.getNounSync(nounId).map { hydrate(it) }

    fun saveNouns(nouns: List<Noun>) =
        nounDataSource.save(nouns)

    fun saveNoun(noun: Noun) =
        saveNouns(listOf(noun))

    fun deleteNoun(nounId: NounId) =
        nounDataSource.delete(nounId)

    private fun hydrate(noun: Noun): Noun {
        val author = agentLocalDataSource.getAgent(noun.author.userId).getOrElse { noun.author }
        return noun.copy(author = author)
    }

    private fun hydrate(nouns: List<Noun>): List<Noun> {
        return nouns.map { hydrate(it) }
    }
}
