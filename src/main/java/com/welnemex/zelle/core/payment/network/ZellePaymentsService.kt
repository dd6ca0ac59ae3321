package com.welnemex.zelle.core.payment.network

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
import com.welnemex.zelle.core.payment.model.PaymentActivity
import com.welnemex.zelle.core.payment.model.PaymentDetail
import com.welnemex.zelle.core.payment.model.PaymentHistoryItem
import com.welnemex.zelle.core.payment.model.PaymentId
import com.welnemex.zelle.core.payment.model.PaymentParty
import com.welnemex.zelle.core.payment.model.PaymentStatus
import com.welnemex.zelle.core.token.model.Token
import java.math.BigDecimal
import kotlinx.serialization.Serializable
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

class ZellePaymentsService(retrofit: Retrofit) {
    private val api = retrofit.create(ZellePaymentsApi::class.java)

    /**
     * Success holds the user's side, the payment and its history in server order. An unparsable
     * party, amount or date throws out of the call rather than giving Error.
     */
    suspend fun getPaymentDetail(userId: UserId, paymentId: PaymentId): GetPaymentDetailResult =
        callService(
            GetPaymentDetailResult.Error,
            GetPaymentDetailResult.HandledError,
            call = { api.getPayment(userId.value, paymentId.value) },
        ) { body -> GetPaymentDetailResult.Success(body.toDomain()) }

    /** Only a pending payment the user sent can be cancelled; 409 tells it is no longer pending. */
    suspend fun cancelPayment(userId: UserId, paymentId: PaymentId): CancelPaymentResult =
        callService(
            CancelPaymentResult.Error,
            CancelPaymentResult.HandledError,
            failure = { code -> if (code == 409) CancelPaymentResult.PaymentNotPending else null },
            call = { api.cancelPayment(userId.value, paymentId.value) },
        ) { body -> CancelPaymentResult.Success(body.toDomain()) }

    /** Sends [amount] from [accountId] to the user at [token]. */
    suspend fun sendPayment(userId: UserId, token: Token, amount: BigDecimal, accountId: AccountId, note: String?): SendPaymentResult =
        callService(
            SendPaymentResult.Error,
            SendPaymentResult.HandledError,
            call = { api.sendPayment(userId.value, NetworkNewPayment(token.toNetwork(), amount.toPlainString(), accountId.value, note)) },
        ) { body -> SendPaymentResult.Success(body.toDomain()) }
}

/**
 * Success holds the payment as the server created it, with its id, status and confirmationId.
 */
sealed class SendPaymentResult {
    data class Success(val payment: Payment) : SendPaymentResult()

    object Error : SendPaymentResult()

    object HandledError : SendPaymentResult()
}

sealed class GetPaymentDetailResult {
    data class Success(val paymentDetail: PaymentDetail) : GetPaymentDetailResult()

    object Error : GetPaymentDetailResult()

    object HandledError : GetPaymentDetailResult()
}

/**
 * PaymentNotPending comes only from a 409 answer to cancelPayment. Any other failure code gives
 * Error, or HandledError for 401 and 403.
 */
sealed class CancelPaymentResult {
    data class Success(val payment: Payment) : CancelPaymentResult()

    object PaymentNotPending : CancelPaymentResult()

    object Error : CancelPaymentResult()

    object HandledError : CancelPaymentResult()
}

internal interface ZellePaymentsApi {
    @GET("zelle/users/{userId}/payments/{paymentId}")
    suspend fun getPayment(@Path("userId") userId: String, @Path("paymentId") paymentId: String): Response<NetworkPaymentDetail>

    @POST("zelle/users/{userId}/payments/{paymentId}/cancel")
    suspend fun cancelPayment(@Path("userId") userId: String, @Path("paymentId") paymentId: String): Response<NetworkPayment>

    @POST("zelle/users/{userId}/payments")
    suspend fun sendPayment(@Path("userId") userId: String, @Body body: NetworkNewPayment): Response<NetworkPayment>
}

/**
 * amount is the plain decimal string: BigDecimal 1E+2 is sent as "100" and 12.50 as "12.50". A
 * null note is omitted when encoded with zelleJson, which turns off explicitNulls.
 */
@Serializable
internal data class NetworkNewPayment(val token: NetworkToken, val amount: String, val accountId: String, val note: String?)

@Serializable
internal data class NetworkPayment(
    val id: String,
    val sender: NetworkParty,
    val recipient: NetworkParty,
    val amount: String,
    val status: String,
    val note: String? = null,
    val expirationDate: String? = null,
    val confirmationId: String,
)

@Serializable
internal data class NetworkPaymentHistoryItem(
    val status: String,
    val date: String,
    val description: String,
    val note: String? = null,
)

/**
 * party must be SENDER or RECIPIENT exactly; a missing history key gives an empty list.
 */
@Serializable
internal data class NetworkPaymentDetail(
    val party: String,
    val payment: NetworkPayment,
    val history: List<NetworkPaymentHistoryItem> = emptyList(),
)

/**
 * Matches the exact, case-sensitive enum name: "PENDING" gives PENDING, while "pending" or a new
 * server status gives UNKNOWN.
 */
internal fun String.toPaymentStatus(): PaymentStatus =
    PaymentStatus.values().firstOrNull { it.name == this } ?: PaymentStatus.UNKNOWN

/**
 * expirationDate, when present, becomes the start of that ISO day in UTC. An amount that is not a
 * decimal number throws NumberFormatException.
 */
internal fun NetworkPayment.toDomain(): Payment = Payment(
    id = PaymentId(id),
    sender = sender.toDomain(),
    recipient = recipient.toDomain(),
    amount = amount.toAmount(),
    paymentStatus = status.toPaymentStatus(),
    note = note,
    expirationDate = expirationDate?.toUtcDate(),
    confirmationId = confirmationId,
)

/**
 * Each history item reuses toPaymentStatus and parses its date as a LocalDate with no time zone.
 * valueOf throws IllegalArgumentException for any party other than SENDER or RECIPIENT.
 */
internal fun NetworkPaymentDetail.toDomain(): PaymentDetail = PaymentDetail(
    party = PaymentParty.valueOf(party),
    payment = payment.toDomain(),
    history = history.map { PaymentHistoryItem(it.status.toPaymentStatus(), it.date.toLocalDate(), it.description, it.note) },
)

internal fun NetworkPaymentDetail.toActivity(): PaymentActivity = PaymentActivity(PaymentParty.valueOf(party), payment.toDomain())
