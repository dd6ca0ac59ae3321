/*
 * Forwards every tag call to the tag DAO as a suspend function, adding only setTags, which
 * replaces a transaction's tags.
 */
package com.welnemex.android.database.transaction

import com.welnemex.android.transaction.model.TransactionId
import com.welnemex.android.transaction.persistence.TagDao
import com.welnemex.android.transaction.persistence.TagLocalDataSource
import kotlinx.coroutines.flow.Flow

class SqliteTagLocalDataSource(private val tagDao: TagDao) : TagLocalDataSource {
    override fun observeTags(): Flow<List<String>> = tagDao.observeTags()

    override suspend fun readTags(): List<String> = tagDao.readTags()

    override suspend fun readTags(transactionId: TransactionId): List<String> = tagDao.readTags(transactionId)

    override suspend fun createTag(name: String, transactionId: TransactionId) = tagDao.createTag(name, transactionId)

    override suspend fun deleteTags(transactionId: TransactionId) = tagDao.deleteTags(transactionId)

    override suspend fun deleteTag(transactionId: TransactionId, name: String) = tagDao.deleteTag(transactionId, name)

    /**
     * Deleting first makes the list a full replacement: an empty list leaves the transaction
     * untagged. Tags are created in list order, the order readTags(transactionId) returns by
     * rowid.
     */
    override suspend fun setTags(transactionId: TransactionId, tags: List<String>) {
        tagDao.deleteTags(transactionId)
        tags.forEach { tagDao.createTag(it, transactionId) }
    }
}
