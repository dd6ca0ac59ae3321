/*
 * Collects the tag data for one transaction: every known tag and the tags attached to that
 * transaction, each list sorted ignoring case, returned together with the transaction id.
 */
package com.welnemex.android.transaction.usecase

import com.welnemex.android.transaction.model.TransactionId
import com.welnemex.android.transaction.persistence.TagLocalDataSource
import com.welnemex.android.utils.sortedIgnoreCase

class GetTransactionTagsDataUseCase(
    private val tagLocalDataSource: TagLocalDataSource
) {

    suspend fun run(params: TransactionId): TransactionTagsData {
        val allTags = tagLocalDataSource.readTags().sortedIgnoreCase()
        // The overload taking the transaction id reads only that transaction's tags, and it uses
        // the same case-insensitive ordering as allTags.
        val selectedTags = tagLocalDataSource.readTags(params).sortedIgnoreCase()
        return TransactionTagsData(
            transactionId = params,
            allTags = allTags,
            selectedTags = selectedTags
        )
    }

    data class TransactionTagsData(
        val transactionId: TransactionId,
        val allTags: List<String>,
        val selectedTags: List<String>
    )
}
