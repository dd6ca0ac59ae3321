/*
 * Implements DeletionDataSource over DeletionDao, unwrapping ConversationId and DeletionId to
 * their id strings and passing Flowables, Options and lists through unchanged. None of its methods
 * suspend, so save runs the DAO's transaction on the calling thread.
 */
package com.welnemex.android.database.conversation

import arrow.core.Option
import com.welnemex.conversations.conversation.model.ConversationId
import com.welnemex.conversations.deletion.model.Deletion
import com.welnemex.conversations.deletion.model.DeletionId
import com.welnemex.conversations.deletion.persistence.DeletionDataSource
import io.reactivex.Flowable

class SqliteDeletionDataSource(
    private val deletionDao: DeletionDao,
) : DeletionDataSource {

    override fun getDeletions(conversationId: ConversationId): Flowable<List<Deletion>> = deletionDao.getDeletions(conversationId.id)

    override fun getDeletionsOrderedByTimestamp(): Flowable<List<Deletion>> = deletionDao.getDeletionsOrderedByTimestamp()

    /**
     * An id with no row comes back from the DAO as None.
     */
    override fun getDeletionSync(deletionId: DeletionId): Option<Deletion> = deletionDao.getDeletionSync(deletionId.id)

    /**
     * The whole list is written in one DAO transaction.
     */
    override fun save(deletions: List<Deletion>) = deletionDao.saveDeletions(deletions)
}
