package com.welnemex.android.document.network

import arrow.core.Either
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.document.model.Document
import com.welnemex.android.user.model.UserId
import kotlinx.coroutines.flow.Flow
import java.io.File
import java.time.LocalDate

/**
 * Fetches a user's document list and downloads one document's file, reporting failure as a network
 * or server error inside an Either.
 */
interface DocumentNetworkService {
    suspend fun getDocuments(
        userId: UserId,
        startDate: LocalDate,
        accountIds: Set<AccountId>,
    ): Either<Error, List<Document>>

    /**
     * Not a suspend function: it returns a cold Flow that does nothing until collected, then emits
     * progress and finally completion or an error.
     */
    fun downloadDocument(
        userId: UserId,
        documentId: String,
        fileDestination: File,
    ): Flow<Either<Error, DownloadDocumentProgressStatus>>

    /**
     * The only two failure kinds callers must handle.
     */
    sealed class Error {
        object Network : Error()
        object Server : Error()
    }
}
