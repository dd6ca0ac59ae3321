/*
 * Enrolls a user in bill pay with one POST, turning the answer into Success or a Failure carrying
 * the reason string from failureReason. Transport failures and any status other than 200 or 204
 * reach the shared error handler before the Failure is returned.
 */
package com.welnemex.android.payment.network

import arrow.core.Either
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.user.model.UserId
import com.welnemex.android.utils.failureReason
import java.net.HttpURLConnection

interface BillPayEnrollmentNetworkService {
    suspend fun enrollUser(userId: UserId): PostBillPayEnrollmentResult
}

sealed class PostBillPayEnrollmentResult {
    object Success : PostBillPayEnrollmentResult()
    data class Failure(val failureReason: String) : PostBillPayEnrollmentResult()
}

class RetrofitBillPayEnrollmentNetworkService(
    private val paymentApi: PaymentApi,
    private val defaultApiErrorHandler: DefaultApiErrorHandler,
) : BillPayEnrollmentNetworkService {
    override suspend fun enrollUser(userId: UserId): PostBillPayEnrollmentResult {
        // The return inside this lambda leaves enrollUser itself, so a thrown call never reaches
        // the status check.
        val response = Either.catch { paymentApi.enrollInBillPay(userId.id).await() }.fold({
            defaultApiErrorHandler.handleError(it)
            return PostBillPayEnrollmentResult.Failure(it.failureReason())
        }) { it }
        return when (response.code) {
            // Both 204 and 200 count as enrolled.
            HttpURLConnection.HTTP_NO_CONTENT, HttpURLConnection.HTTP_OK -> PostBillPayEnrollmentResult.Success
            else -> {
                defaultApiErrorHandler.handleResponse(response)
                PostBillPayEnrollmentResult.Failure(response.failureReason())
            }
        }
    }
}
