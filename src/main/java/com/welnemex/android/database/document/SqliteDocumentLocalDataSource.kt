/*
 * Bridges DocumentDao's RxJava Flowable into the coroutine API that DocumentLocalDataSource
 * declares.
 */
package com.welnemex.android.database.document

import com.welnemex.android.account.model.AccountId
import com.welnemex.android.document.model.Document
import com.welnemex.android.document.persistence.DocumentDao
import com.welnemex.android.document.persistence.DocumentLocalDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.reactive.asFlow

/** Delegates to the DAO, turning its reactive stream into Flow ordered newest first. */
class SqliteDocumentLocalDataSource(
    private val documentDao: DocumentDao,
) : DocumentLocalDataSource {

    /**
     * Runs the DAO's blocking transaction on the caller's thread; no dispatcher switch happens
     * here.
     */
    override suspend fun setAllDocumentsForAccounts(accountIds: Set<AccountId>, documents: List<Document>) =
        documentDao.setAllDocumentsForAccounts(accountIds, documents)

    /**
     * sortedByDescending is stable, so documents with the same date keep the order the DAO
     * returned them in.
     */
    override fun observeDocumentsForAccountsByDate(accountIds: Set<AccountId>): Flow<List<Document>> =
        documentDao.observeDocumentsForAccounts(accountIds).asFlow().map { documents -> documents.sortedByDescending { it.date } }
}
