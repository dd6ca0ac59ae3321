/*
 * Declares storage of tag names linked to transactions, with a stream of all tags, one-shot reads,
 * and per-transaction writes.
 */
package com.welnemex.android.transaction.persistence

import com.welnemex.android.transaction.model.TransactionId
import kotlinx.coroutines.flow.Flow

interface TagLocalDataSource {
  fun observeTags(): Flow<List<String>>

  suspend fun readTags(): List<String>

  suspend fun readTags(transactionId: TransactionId): List<String>

  suspend fun createTag(name: String, transactionId: TransactionId)

  suspend fun deleteTags(transactionId: TransactionId)

  suspend fun deleteTag(transactionId: TransactionId, name: String)

  /**
   * Takes a transaction's whole tag list in one call, unlike createTag and deleteTag.
   */
  suspend fun setTags(transactionId: TransactionId, tags: List<String>)
}
