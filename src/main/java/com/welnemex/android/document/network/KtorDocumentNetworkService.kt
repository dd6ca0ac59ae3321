/*
 * Implements the document network service with plain Ktor GETs under the API base URL. A private
 * request helper turns any thrown exception into a NetworkFailureHttpResponse. Each caller then
 * branches on the status: 200 is parsed or saved, -1 is read as a network failure, and anything
 * else goes to the shared error handler and becomes a server error.
 */
package com.welnemex.android.document.network

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.google.gson.Gson
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.document.model.Document
import com.welnemex.android.document.model.DocumentType
import com.welnemex.android.network.ApiServiceVariables
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.user.model.UserId
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.readBytes
import io.ktor.client.statement.readText
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import unnamed.NetworkFailureHttpResponse
import java.io.File
import java.time.LocalDate

class KtorDocumentNetworkService(
    private val client: HttpClient,
    private val defaultApiErrorHandler: DefaultApiErrorHandler,
) : DocumentNetworkService {

    override suspend fun getDocuments(
        userId: UserId,
        startDate: LocalDate,
        accountIds: Set<AccountId>,
    ): Either<DocumentNetworkService.Error, List<Document>> {
        // Account ids are sent as one comma-joined parameter. For example, ids a and b give "a,b",
        // and an empty set gives an empty string.
        val response = request("users/${userId.id}/documents") {
            parameter("startDate", startDate.toString())
            parameter("accountIds", accountIds.joinToString(",") { it.id })
        }
        return when (response.status.value) {
            // Reading the body, parsing the JSON and parsing each date all run inside
            // Either.catch, so any of them failing becomes a Server error rather than a thrown
            // exception.
            200 -> Either.catch { Gson().fromJson(response.readText(), NetworkDocuments::class.java).toDomain() }
                .mapLeft { DocumentNetworkService.Error.Server }
            -1 -> DocumentNetworkService.Error.Network.left()
            else -> {
                // The shared handler sees every non-200, non-network response before the error is
                // returned.
                defaultApiErrorHandler.handleHttpResponse(response)
                DocumentNetworkService.Error.Server.left()
            }
        }
    }

    override fun downloadDocument(
        userId: UserId,
        documentId: String,
        fileDestination: File,
    ): Flow<Either<DocumentNetworkService.Error, DownloadDocumentProgressStatus>> = flow {
        // Progress 0 is emitted before the request starts, so collectors see the download begin
        // even if it then fails.
        emit(DownloadDocumentProgressStatus.Progress(0f).right())
        val response = request("users/${userId.id}/documents/$documentId/file") {}
        when (response.status.value) {
            200 -> {
                // The whole body is read into memory and then written at once, so progress jumps
                // straight from 0 to 1 with no steps between.
                val bytes = response.readBytes()
                // Recreates the user's cache folder, which a cache clear deletes. The safe call
                // skips a destination with no parent.
                fileDestination.parentFile?.mkdirs()
                // Overwrites any earlier file at this path.
                fileDestination.writeBytes(bytes)
                emit(DownloadDocumentProgressStatus.Progress(1f).right())
                // Complete always follows Progress(1f) on success.
                emit(DownloadDocumentProgressStatus.Complete.right())
            }
            -1 -> emit(DocumentNetworkService.Error.Network.left())
            else -> {
                defaultApiErrorHandler.handleHttpResponse(response)
                emit(DocumentNetworkService.Error.Server.left())
            }
        }
    }

    /**
     * Issues a GET to the API base URL plus path, letting block add query parameters.
     */
    private suspend fun request(
        path: String,
        block: io.ktor.client.request.HttpRequestBuilder.() -> Unit,
    ): HttpResponse =
        try {
            // Any exception thrown here is turned into a failure response in the catch below, so
            // callers only branch on status.
            client.get<HttpResponse>(ApiServiceVariables.welnemexUrl + path, block)
        } catch (e: Exception) {
            NetworkFailureHttpResponse(e)
        }

    /**
     * date arrives as text and is parsed with LocalDate.parse, which expects an ISO form such as
     * 2020-01-31.
     */
    private data class NetworkDocument(
        val id: String,
        val accountId: String,
        val name: String,
        val type: DocumentType,
        val date: String,
    )

    private data class NetworkDocuments(val documents: List<NetworkDocument>) {
        /**
         * One bad date fails the whole list.
         */
        fun toDomain() = documents.map {
            Document(it.id, AccountId(it.accountId), it.name, it.type, LocalDate.parse(it.date))
        }
    }
}
