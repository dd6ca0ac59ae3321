/*
 * Keeps every conversation's draft list in one BehaviorProcessor that holds a map from
 * conversation to list. Each change republishes the whole map, and each observer takes its own
 * conversation's slice from it. Reads take the processor's latest value. The three writers are
 * synchronized and all go through update, which rebuilds the map with one entry replaced.
 */
package com.welnemex.conversations.attachable.persistence

import arrow.core.Either
import com.welnemex.conversations.attachable.model.getAttachableId
import com.welnemex.conversations.attachment.model.ValidatedAttachmentFileInfo
import com.welnemex.conversations.conversation.model.ConversationId
import com.welnemex.conversations.noun.model.NounInfo
import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor

/** Each conversation's draft attachables, in memory, in the order they were added. */
class DraftAttachablesRepository {
    /**
     * Starts with an empty map, so a subscriber gets a snapshot at once, even before anything is
     * added.
     */
    private val drafts = BehaviorProcessor.createDefault(emptyMap<ConversationId, List<Either<NounInfo, ValidatedAttachmentFileInfo>>>())

    /**
     * distinctUntilChanged drops an emission when this conversation's list equals the previous
     * one. A change in another conversation therefore does not re-emit here.
     */
    fun observeAttachables(conversationId: ConversationId): Flowable<List<Either<NounInfo, ValidatedAttachmentFileInfo>>> =
        drafts.map { it[conversationId].orEmpty() }.distinctUntilChanged()

    fun currentAttachables(conversationId: ConversationId): List<Either<NounInfo, ValidatedAttachmentFileInfo>> =
        drafts.value.orEmpty()[conversationId].orEmpty()

    /**
     * Makes the read and the later write one step among this class's writers. Without it, two
     * concurrent adds could read the same list, and one would lose the other's items.
     */
    @Synchronized
    fun addAttachables(conversationId: ConversationId, attachables: List<Either<NounInfo, ValidatedAttachmentFileInfo>>) {
        val current = currentAttachables(conversationId)
        // Skips items whose id is already in the draft, then keeps only the first of any repeated
        // ids in the batch. With draft [a] and input [b, a, b], the result is [a, b].
        val ids = current.map { it.getAttachableId() }.toSet()
        update(conversationId, current + attachables.filter { it.getAttachableId() !in ids }.distinctBy { it.getAttachableId() })
    }

    @Synchronized
    fun removeAttachable(conversationId: ConversationId, attachableId: String) =
        update(conversationId, currentAttachables(conversationId).filterNot { it.getAttachableId() == attachableId })

    @Synchronized
    fun clearAttachables(conversationId: ConversationId) = update(conversationId, emptyList())

    /**
     * Replaces only this conversation's entry. Clearing stores an empty list instead of removing
     * the key, and orEmpty makes readers treat that the same as an absent key.
     */
    private fun update(conversationId: ConversationId, attachables: List<Either<NounInfo, ValidatedAttachmentFileInfo>>) =
        drafts.onNext(drafts.value.orEmpty() + (conversationId to attachables))
}
