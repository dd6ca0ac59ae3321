/*
 * Reads deletions from a data source and replaces both the deleted element's author and the
 * deletion's own author with the locally stored agent for that user id, keeping the stored author
 * when no agent is found. The stream methods map every emitted list through this hydration. The
 * sync methods block on, or look up, one value and return it as an Option. Saves go straight to
 * the data source without hydration.
 */
package com.welnemex.conversations.deletion.persistence

import arrow.core.Option
import arrow.core.firstOrNone
import arrow.core.getOrElse
import com.welnemex.conversations.author.persistence.AgentLocalDataSource
import com.welnemex.conversations.conversation.model.ConversationId
import com.welnemex.conversations.deletion.model.Deletion
import com.welnemex.conversations.deletion.model.DeletionId
import io.reactivex.Flowable

class DeletionRepository(
    private val deletionDataSource: DeletionDataSource,
    private val agentDataSource: AgentLocalDataSource,
) {

    fun getDeletions(conversationId: ConversationId): Flowable<List<Deletion>> {
        return deletionDataSource.getDeletions(conversationId).map(::hydrateDeletionsWithAgent)
    }

    fun getNewestDeletionsForConversation(conversationId: ConversationId): Option<Deletion> {
        // blockingFirst waits for the first emitted list. Sorting newest first then taking the
        // head gives None for an empty list.
        return getDeletions(conversationId).blockingFirst()
            .sortedByDescending { it.deletion.timestamp }
            .firstOrNone()
    }

    fun getNewestDeletions(): Flowable<Map<ConversationId, Deletion>> {
        // Only the first deletion of each conversation's group is kept and hydrated, so which one
        // counts as newest depends on the order the source emits; groupBy keeps that order within
        // each group.
        return deletionDataSource.getDeletionsOrderedByTimestamp()
            .map { allDeletions ->
                allDeletions
                    .groupBy { it.conversationId }
                    .mapValues { hydrateDeletionWithAgent(it.value.first()) }
            }
    }

    fun getDeletionSync(deletionId: DeletionId): Option<Deletion> {
        return deletionDataSource.getDeletionSync(deletionId)
            .map { hydrateDeletionWithAgent(it) }
    }

    fun saveDeletions(deletions: List<Deletion>) = deletionDataSource.save(deletions)

    fun saveDeletion(deletion: Deletion) = saveDeletions(listOf(deletion))

    // Replaces the stored authors with the full agent records when they are known locally.
    private fun hydrateDeletionsWithAgent(deletions: List<Deletion>): List<Deletion> =
        deletions.map { hydrateDeletionWithAgent(it) }

    private fun hydrateDeletionWithAgent(deletedElement: Deletion): Deletion {
        // Each hydration makes two agent lookups, one for the element's author and one for the
        // deletion's author.
        val agent = agentDataSource.getAgent(deletedElement.author.userId).getOrElse { deletedElement.author }
        val deletionAgent = agentDataSource.getAgent(deletedElement.deletion.author.userId).getOrElse { deletedElement.deletion.author }

        return deletedElement.copy(
            author = agent,
            deletion = deletedElement.deletion.copy(
                author = deletionAgent,
            ),
        )
    }
}
