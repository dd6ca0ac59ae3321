package com.welnemex.android.transaction

import arrow.core.Either
import arrow.core.left
import arrow.core.nonFatalOrThrow
import arrow.core.right
import arrow.core.toOption
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.network.ApiServiceVariables
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.network.TaskId
import com.welnemex.android.network.conversion.WelnemexJsonBuilder
import com.welnemex.android.transaction.model.Transaction
import com.welnemex.android.transaction.model.TransactionId
import com.welnemex.android.transaction.network.EditTransactionResult
import com.welnemex.android.transaction.network.ImageUpload
import com.welnemex.android.transaction.network.TransactionNetworkError
import com.welnemex.android.transaction.network.TransactionNetworkService
import com.welnemex.android.user.model.UserId
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.readText
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import unnamed.logDeserializationErrorIfAny
import unnamed.safePut
import java.math.BigDecimal
import java.time.LocalDate
import java.time.ZoneOffset
import java.util.Base64

class KtorTransactionNetworkService(
    private val client: HttpClient,
    private val defaultApiErrorHandler: DefaultApiErrorHandler,
) : TransactionNetworkService {

    /**
     * limit and offset pass through unchanged as query parameters, e.g. limit 50 and offset 100
     * give ?limit=50&offset=100 on the transactions path.
     */
    override suspend fun getPagedTransactionsForAccount(
        userId: UserId,
        accountId: AccountId,
        limit: Int,
        offset: Int,
    ): Either<TransactionNetworkError, List<Transaction>> {
        val response = try {
            // "users/" is appended directly to welnemexUrl, so the base must end with a slash.
            client.get<HttpResponse>("${ApiServiceVariables.welnemexUrl}users/${userId.id}/accounts/${accountId.id}/transactions") {
                parameter("limit", limit)
                parameter("offset", offset)
            }
        } catch (e: Exception) {
            // Any exception thrown while sending goes to handleError, and the call returns the
            // error value without decoding anything.
            defaultApiErrorHandler.handleError(e)
            return TransactionNetworkError.left()
        }
        return decode(response, ListSerializer(NetworkTransaction.serializer())).map { list -> list.map { it.toDomain() } }
    }

    override suspend fun editTransaction(
        userId: UserId,
        accountId: AccountId,
        transactionId: TransactionId,
        notes: String,
        tags: List<String>,
        existingImageIds: List<String>,
        newImage: ImageUpload?,
    ): Either<TransactionNetworkError, EditTransactionResult> {
        // The path is relative, unlike the paged fetch, which prefixes welnemexUrl itself. At most
        // one new image is sent, its bytes Base64 encoded as text inside the JSON body.
        val response = client.safePut(
            path = "users/${userId.id}/accounts/${accountId.id}/transactions/${transactionId.id}",
            body = EditBody(
                notes = notes,
                tags = tags,
                existingImageIds = existingImageIds,
                newImage = newImage?.let { EditBody.Image(it.name, Base64.getEncoder().encodeToString(it.byteArray)) },
            ),
            serializer = EditBody.serializer(),
        )
        return decode(response, EditResponse.serializer()).map { EditTransactionResult(it.imageIds, TaskId(it.taskId)) }
    }

    /**
     * Returns Right only when the status is 200 and the body parses with serializer.
     */
    private suspend fun <T> decode(response: HttpResponse, serializer: KSerializer<T>): Either<TransactionNetworkError, T> {
        // Exactly 200 is required, so any other status, including other 2xx codes, goes to
        // handleHttpResponse and yields the error without the body being read.
        if (response.status.value != 200) {
            defaultApiErrorHandler.handleHttpResponse(response)
            return TransactionNetworkError.left()
        }
        val decoded: Either<Throwable, T> =
            try {
                WelnemexJsonBuilder.sharedJson.decodeFromString(serializer, response.readText()).right()
            } catch (e: Throwable) {
                // nonFatalOrThrow rethrows throwables Arrow treats as fatal, so only ordinary
                // failures become a Left.
                e.nonFatalOrThrow().left()
            }
        // Logging sees the original Throwable before mapLeft discards it.
        logDeserializationErrorIfAny(decoded)
        return decoded.mapLeft { TransactionNetworkError }
    }

    /**
     * Ids arrive as objects with an id field, not as bare strings.
     */
    @Serializable
    internal data class NetworkId(val id: String)

    /**
     * Properties with defaults may be absent from the JSON; the others are required, so one
     * element missing description or amount fails the whole list.
     */
    @Serializable
    internal data class NetworkTransaction(
        val id: NetworkId,
        val accountId: NetworkId,
        val description: String,
        val amount: String,
        val date: String,
        val pending: Boolean,
        val displayName: String? = null,
        val merchant: String? = null,
        val merchantId: String? = null,
        val notes: String? = null,
        val tags: List<String> = emptyList(),
        val runningBalance: String? = null,
        val runningAvailableBalance: String? = null,
    ) {
        /**
         * date must be an ISO local date (yyyy-MM-dd) and becomes epoch milliseconds at midnight
         * UTC, so consecutive days differ by 86,400,000. Amounts are parsed as BigDecimal from the
         * exact text. These parses run after decode, so a bad value throws here instead of
         * becoming a Left. description becomes filteredMemo, and null notes become None.
         */
        fun toDomain() = Transaction(
            id = TransactionId(id.id),
            accountId = AccountId(accountId.id),
            date = LocalDate.parse(date).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli(),
            amount = BigDecimal(amount),
            pendingStatus = if (pending) Transaction.PendingStatus.PENDING else Transaction.PendingStatus.POSTED,
            displayName = displayName,
            merchant = merchant,
            merchantId = merchantId,
            filteredMemo = description,
            notes = notes.toOption(),
            tags = tags,
            runningBalance = runningBalance?.let(::BigDecimal),
            runningAvailableBalance = runningAvailableBalance?.let(::BigDecimal),
        )
    }

    /**
     * Payload of the edit PUT; newImage is null when no image is added.
     */
    @Serializable
    internal data class EditBody(
        val notes: String,
        val tags: List<String>,
        val existingImageIds: List<String>,
        val newImage: Image?,
    ) {
        /**
         * data carries the image bytes as standard Base64 text.
         */
        @Serializable
        internal data class Image(val name: String, val data: String)
    }

    @Serializable
    internal data class EditResponse(val imageIds: Map<String, String>, val taskId: String)
}
