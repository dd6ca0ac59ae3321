/*
 * Declares the storage contract for nouns: list queries as RxJava Flowables, a single-noun
 * observer as a coroutine Flow that can emit null, a blocking lookup that returns an Option, and
 * saves and deletes.
 */
package com.welnemex.conversations.noun.persistence

import arrow.core.Option

import com.welnemex.conversations.conversation.model.ConversationId
import com.welnemex.conversations.noun.model.Noun
import com.welnemex.conversations.noun.model.NounId

import io.reactivex.Flowable

import kotlinx.coroutines.flow.Flow

interface NounDataSource {

    fun getNouns(): Flowable<List<Noun>>

    fun getNounsOrderedByTimestamp(): Flowable<List<Noun>>

    fun getNounsForConversation(conversationId: ConversationId): Flowable<List<Noun>>

    fun observeNoun(nounId: NounId): Flow<Noun?>

    fun getNounSync(nounId: NounId): Option<Noun>

    fun save(nouns: List<Noun>)

    fun save(noun: Noun)

    fun delete(nounId: NounId)
}
