package com.welnemex.zelle.core.request.network

import com.welnemex.zelle.core.common.model.AccountId
import com.welnemex.zelle.core.common.model.UserId
import com.welnemex.zelle.core.common.network.NetworkToken
import com.welnemex.zelle.core.common.network.NetworkParty
import com.welnemex.zelle.core.common.network.callService
import com.welnemex.zelle.core.common.network.toAmount
import com.welnemex.zelle.core.common.network.toDomain
import com.welnemex.zelle.core.common.network.toLocalDate
import com.welnemex.zelle.core.common.network.toNetwork
import com.welnemex.zelle.core.common.network.toUtcDate
import com.welnemex.zelle.core.payment.model.Payment
import com.welnemex.zelle.core.payment.network.NetworkPayment
import com.welnemex.zelle.core.payment.network.toDomain
import com.welnemex.zelle.core.request.model.Request
import com.welnemex.zelle.core.request.model.RequestActivity
import com.welnemex.zelle.core.request.model.RequestDetail
import com.welnemex.zelle.core.request.model.RequestHistoryItem
import com.welnemex.zelle.core.request.model.RequestId
import com.welnemex.zelle.core.request.model.RequestParty
import com.welnemex.zelle.core.request.model.RequestStatus
import com.welnemex.zelle.core.token.model.Token
import java.math.BigDecimal
import kotlinx.serialization.Serializable
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

class ZelleRequestsService(retrofit: Retrofit) {
    private val api = retrofit.create(ZelleRequestsApi::class.java)

    /**
     * Success carries the user's side as a RequestParty, the request and its history. A party
     * string other than REQUESTOR or RESPONDER throws out of the call.
     */
    suspend fun getRequestDetail(userId: UserId, requestId: RequestId): GetRequestDetailResult =
        callService(
            GetRequestDetailResult.Error,
            GetRequestDetailResult.HandledError,
            call = { api.getRequest(userId.value, requestId.value) },
        ) { body -> GetRequestDetailResult.Success(body.toDomain()) }

    /** Withdraws a pending request the user sent. */
    suspend fun cancelRequest(userId: UserId, requestId: RequestId): CancelRequestResult =
        callService(
            CancelRequestResult.Error,
            CancelRequestResult.HandledError,
            call = { api.cancelRequest(userId.value, requestId.value) },
        ) { body -> CancelRequestResult.Success(body.toDomain()) }

    /** Declines a pending request sent to the user. */
    suspend fun rejectRequest(userId: UserId, requestId: RequestId): RejectRequestResult =
        callService(
            RejectRequestResult.Error,
            RejectRequestResult.HandledError,
            call = { api.rejectRequest(userId.value, requestId.value) },
        ) { body -> RejectRequestResult.Success(body.toDomain()) }

    /** Pays a pending request sent to the user from [accountId]; the payment made is returned. */
    suspend fun acceptRequest(userId: UserId, requestId: RequestId, accountId: AccountId, note: String?): AcceptRequestResult =
        callService(
            AcceptRequestResult.Error,
            AcceptRequestResult.HandledError,
            call = { api.acceptRequest(userId.value, requestId.value, NetworkAcceptRequest(accountId.value, note)) },
        ) { body -> AcceptRequestResult.Success(body.toDomain()) }

    /** Asks the user at [token] for [amount]. */
    suspend fun requestMoney(userId: UserId, token: Token, amount: BigDecimal, note: String?): RequestMoneyResult =
        callService(
            RequestMoneyResult.Error,
            RequestMoneyResult.HandledError,
            call = { api.requestMoney(userId.value, NetworkNewRequest(token.toNetwork(), amount.toPlainString(), note)) },
        ) { body -> RequestMoneyResult.Success(body.toDomain()) }
}

/**
 * Holds a Payment, not a Request, because the accept endpoint answers with the payment made.
 */
sealed class AcceptRequestResult {
    data class Success(val payment: Payment) : AcceptRequestResult()

    object Error : AcceptRequestResult()

    object HandledError : AcceptRequestResult()
}

/**
 * Success holds the new request as the server stored it, with its id and status.
 */
sealed class RequestMoneyResult {
    data class Success(val request: Request) : RequestMoneyResult()

    object Error : RequestMoneyResult()

    object HandledError : RequestMoneyResult()
}

sealed class GetRequestDetailResult {
    data class Success(val requestDetail: RequestDetail) : GetRequestDetailResult()

    object Error : GetRequestDetailResult()

    object HandledError : GetRequestDetailResult()
}

/**
 * Success holds the request the server returns after the cancel call, with the status it now has.
 */
sealed class CancelRequestResult {
    data class Success(val request: Request) : CancelRequestResult()

    object Error : CancelRequestResult()

    object HandledError : CancelRequestResult()
}

/**
 * Same as for cancel: the reject endpoint answers with the updated NetworkRequest.
 */
sealed class RejectRequestResult {
    data class Success(val request: Request) : RejectRequestResult()

    object Error : RejectRequestResult()

    object HandledError : RejectRequestResult()
}

/**
 * The three actions on an existing request are POSTs to its cancel, reject and accept sub-paths;
 * only accept sends a body.
 */
internal interface ZelleRequestsApi {
    @GET("zelle/users/{userId}/requests/{requestId}")
    suspend fun getRequest(@Path("userId") userId: String, @Path("requestId") requestId: String): Response<NetworkRequestDetail>

    @POST("zelle/users/{userId}/requests/{requestId}/cancel")
    suspend fun cancelRequest(@Path("userId") userId: String, @Path("requestId") requestId: String): Response<NetworkRequest>

    @POST("zelle/users/{userId}/requests/{requestId}/reject")
    suspend fun rejectRequest(@Path("userId") userId: String, @Path("requestId") requestId: String): Response<NetworkRequest>

    @POST("zelle/users/{userId}/requests/{requestId}/accept")
    suspend fun acceptRequest(
        @Path("userId") userId: String,
        @Path("requestId") requestId: String,
        @Body body: NetworkAcceptRequest,
    ): Response<NetworkPayment>

    @POST("zelle/users/{userId}/requests")
    suspend fun requestMoney(@Path("userId") userId: String, @Body body: NetworkNewRequest): Response<NetworkRequest>
}

/**
 * The account to pay from and an optional note; a null note is left out of the JSON when encoded
 * with zelleJson.
 */
@Serializable
internal data class NetworkAcceptRequest(val accountId: String, val note: String?)

/**
 * amount is sent via toPlainString, so 25 with scale 2 goes as "25.00" and 5E+1 as "50". Unlike
 * NetworkAcceptRequest, it carries no account id.
 */
@Serializable
internal data class NetworkNewRequest(val token: NetworkToken, val amount: String, val note: String?)

/**
 * Same shape as NetworkPayment, with requestor and responder in place of sender and recipient.
 */
@Serializable
internal data class NetworkRequest(
    val id: String,
    val requestor: NetworkParty,
    val responder: NetworkParty,
    val amount: String,
    val status: String,
    val note: String? = null,
    val expirationDate: String? = null,
    val confirmationId: String,
)

/**
 * status stays a raw string until toRequestStatus maps it.
 */
@Serializable
internal data class NetworkRequestHistoryItem(
    val status: String,
    val date: String,
    val description: String,
    val note: String? = null,
)

/**
 * party must be exactly REQUESTOR or RESPONDER; history defaults to empty when the key is missing.
 */
@Serializable
internal data class NetworkRequestDetail(
    val party: String,
    val request: NetworkRequest,
    val history: List<NetworkRequestHistoryItem> = emptyList(),
)

/**
 * Matches the exact, case-sensitive name: "REJECTED" gives REJECTED, while a lower-case or unknown
 * status gives UNKNOWN.
 */
internal fun String.toRequestStatus(): RequestStatus =
    RequestStatus.values().firstOrNull { it.name == this } ?: RequestStatus.UNKNOWN

/**
 * A party's accountId stays null when absent, and expirationDate becomes midnight UTC of its ISO
 * day. A non-decimal amount throws NumberFormatException.
 */
internal fun NetworkRequest.toDomain(): Request = Request(
    id = RequestId(id),
    requestor = requestor.toDomain(),
    responder = responder.toDomain(),
    amount = amount.toAmount(),
    requestStatus = status.toRequestStatus(),
    note = note,
    expirationDate = expirationDate?.toUtcDate(),
    confirmationId = confirmationId,
)

/**
 * History items reuse toRequestStatus and parse dates as ISO LocalDate, throwing
 * DateTimeParseException on another format. RequestParty.valueOf throws IllegalArgumentException
 * on an unknown party.
 */
internal fun NetworkRequestDetail.toDomain(): RequestDetail = RequestDetail(
    party = RequestParty.valueOf(party),
    request = request.toDomain(),
    history = history.map { RequestHistoryItem(it.status.toRequestStatus(), it.date.toLocalDate(), it.description, it.note) },
)

/**
 * Drops the history for the activity list and follows the same valueOf rule on party.
 */
internal fun NetworkRequestDetail.toActivity(): RequestActivity = RequestActivity(RequestParty.valueOf(party), request.toDomain())
