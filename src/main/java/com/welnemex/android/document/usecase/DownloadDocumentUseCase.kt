/*
 * Downloads a document for the current user into the local file cache and reports progress as a
 * flow of Either values, with network errors on the left and progress states on the right.
 */
package com.welnemex.android.document.usecase

import arrow.core.Either

import com.welnemex.android.document.model.Document
import com.welnemex.android.document.network.DocumentNetworkService
import com.welnemex.android.document.network.DownloadDocumentProgressStatus
import com.welnemex.android.document.persistence.DocumentFileCache
import com.welnemex.android.user.model.UserId
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow

class DownloadDocumentUseCase(
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val networkService: DocumentNetworkService,
    private val fileCache: DocumentFileCache,
) {
    fun run(
        document: Document,
    ): Flow<Either<DocumentNetworkService.Error, DownloadDocumentProgressStatus>> = flow {
        // The user lookup runs inside flow, so it happens only when the returned flow is
        // collected; its single emitted id then starts one download through flatMapConcat.
        val userId = UserId(requireCurrentUserUseCase.run().welnemexId)
        emit(userId)
    }.flatMapConcat { userId ->
        networkService.downloadDocument(
            userId = userId,
            documentId = document.id,
            fileDestination = fileCache.destinationFile(document),
        )
    }
}
