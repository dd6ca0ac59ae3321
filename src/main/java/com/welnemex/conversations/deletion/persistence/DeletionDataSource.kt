/*
 * Storage contract for deletions: two reactive Flowable reads, one blocking lookup by id and a
 * batch save.
 */
package com.welnemex.conversations.deletion.persistence

import arrow.core.Option
import com.welnemex.conversations.conversation.model.ConversationId
import com.welnemex.conversations.deletion.model.Deletion
import com.welnemex.conversations.deletion.model.DeletionId
import io.reactivex.Flowable

interface DeletionDataSource {
    fun getDeletions(conversationId: ConversationId): Flowable<List<Deletion>>
    /** Newest first, so the first entry per conversation is its newest. */
    fun getDeletionsOrderedByTimestamp(): Flowable<List<Deletion>>
    /**
     * The Sync suffix marks a blocking read. An unknown id comes back as None rather than null.
     */
    fun getDeletionSync(deletionId: DeletionId): Option<Deletion>
    fun save(deletions: List<Deletion>)
}
