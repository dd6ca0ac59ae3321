package com.welnemex.android.transaction.persistence

import com.welnemex.android.transaction.model.TransactionId
import kotlinx.coroutines.flow.Flow

/** The tag table: each row is one tag on one transaction. */
interface TagDao {
    fun observeTags(): Flow<List<String>>

    fun readTags(): List<String>

    fun readTags(transactionId: TransactionId): List<String>

    fun createTag(name: String, transactionId: TransactionId)

    fun deleteTags(transactionId: TransactionId)

    fun deleteTag(transactionId: TransactionId, name: String)
}
