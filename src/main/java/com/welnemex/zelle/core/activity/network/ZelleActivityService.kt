/*
 * Loads the user's whole activity in one GET and splits it into payment and request activities.
 * ZelleActivityApi is the Retrofit interface and NetworkActivity its JSON body. callService turns
 * the response into a GetActivityResult: a success maps each list item through toActivity, 401 or
 * 403 gives HandledError, and any other non-2xx code or an IOException gives Error.
 */
package com.welnemex.zelle.core.activity.network

import com.welnemex.zelle.core.common.model.UserId
import com.welnemex.zelle.core.common.network.callService
import com.welnemex.zelle.core.payment.model.PaymentActivity
import com.welnemex.zelle.core.payment.network.NetworkPaymentDetail
import com.welnemex.zelle.core.payment.network.toActivity
import com.welnemex.zelle.core.request.model.RequestActivity
import com.welnemex.zelle.core.request.network.NetworkRequestDetail
import com.welnemex.zelle.core.request.network.toActivity
import kotlinx.serialization.Serializable
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * The user's payments and requests, newest first as the server lists them.
 */
class ZelleActivityService(retrofit: Retrofit) {
    private val api = retrofit.create(ZelleActivityApi::class.java)

    /**
     * Both lists keep the server's order. A detail whose party string is not exactly a
     * PaymentParty or RequestParty name makes valueOf throw out of this call instead of giving
     * Error.
     */
    suspend fun getActivity(userId: UserId): GetActivityResult =
        callService(
            GetActivityResult.Error,
            GetActivityResult.HandledError,
            call = { api.getActivity(userId.value) },
        ) { body ->
            GetActivityResult.Success(body.payments.map { it.toActivity() }, body.requests.map { it.toActivity() })
        }
}

sealed class GetActivityResult {
    data class Success(val payments: List<PaymentActivity>, val requests: List<RequestActivity>) : GetActivityResult()

    object Error : GetActivityResult()

    object HandledError : GetActivityResult()
}

internal interface ZelleActivityApi {
    @GET("zelle/users/{userId}/activity")
    suspend fun getActivity(@Path("userId") userId: String): Response<NetworkActivity>
}

/**
 * A missing payments or requests key decodes as an empty list.
 */
@Serializable
internal data class NetworkActivity(
    val payments: List<NetworkPaymentDetail> = emptyList(),
    val requests: List<NetworkRequestDetail> = emptyList(),
)
