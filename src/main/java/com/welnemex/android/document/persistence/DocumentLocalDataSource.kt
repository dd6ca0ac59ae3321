package com.welnemex.android.document.persistence

import com.welnemex.android.account.model.AccountId
import com.welnemex.android.document.model.Document
import kotlinx.coroutines.flow.Flow

interface DocumentLocalDataSource {
    /** Replaces the stored documents of these accounts with [documents]. */
    suspend fun setAllDocumentsForAccounts(accountIds: Set<AccountId>, documents: List<Document>)

    /** The documents of these accounts, newest first. */
    fun observeDocumentsForAccountsByDate(accountIds: Set<AccountId>): Flow<List<Document>>
}
