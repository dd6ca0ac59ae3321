/*
 * Exposes stored documents for a set of accounts as a flow, and clears downloaded document files.
 * Both use cases delegate entirely to the persistence layer.
 */
package com.welnemex.android.document.usecase

import com.welnemex.android.account.model.AccountId
import com.welnemex.android.document.model.Document
import com.welnemex.android.document.persistence.DocumentFileCache
import com.welnemex.android.document.persistence.DocumentLocalDataSource
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SingleUseCase
import kotlinx.coroutines.flow.Flow

class ObserveDocumentsForAccountsByDateUseCase(
    private val documentLocalDataSource: DocumentLocalDataSource,
) {
    /**
     * Re-emits whenever the local source does; the list view model passes only the ids of the
     * accounts it shows.
     */
    fun observe(accountIds: Set<AccountId>): Flow<List<Document>> =
        documentLocalDataSource.observeDocumentsForAccountsByDate(accountIds)
}

/** Deletes the downloaded document files of the current user. */
class ClearCurrentUsersDocumentsUseCase(
    private val documentFileCache: DocumentFileCache,
    dispatchers: DispatcherProvider,
) : SingleUseCase<Unit, Unit>(dispatchers) {
    /**
     * Takes no input; everything is removed through the shared file cache.
     */
    override suspend fun run(params: Unit) {
        documentFileCache.clear()
    }
}
