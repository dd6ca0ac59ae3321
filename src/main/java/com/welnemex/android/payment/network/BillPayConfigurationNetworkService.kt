/*
 * Asks the server whether a user is enrolled in bill pay and whether sign-on is required after
 * enrolling, folding the Retrofit answer into Success, UserNotFound or Error. Transport failures
 * and unexpected status codes are reported to the shared error handler before Error is returned.
 */
package com.welnemex.android.payment.network

import arrow.core.Either
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.user.model.UserId
import java.net.HttpURLConnection

interface BillPayConfigurationNetworkService {
    suspend fun getBillPayConfiguration(userId: UserId): GetBillPayConfigurationResult
}

sealed class GetBillPayConfigurationResult {
    data class Success(val enrolled: Boolean, val ssoRequiredPostEnrollment: Boolean) : GetBillPayConfigurationResult()
    object UserNotFound : GetBillPayConfigurationResult()
    object Error : GetBillPayConfigurationResult()
}

class RetrofitBillPayConfigurationNetworkService(
    private val paymentApi: PaymentApi,
    private val defaultApiErrorHandler: DefaultApiErrorHandler,
) : BillPayConfigurationNetworkService {
    override suspend fun getBillPayConfiguration(userId: UserId): GetBillPayConfigurationResult {
        // A thrown call is reported to the handler, and the return inside the fold lambda leaves
        // the whole function with Error; otherwise the response passes through unchanged.
        val response = Either.catch { paymentApi.getBillPayConfiguration(userId.id).await() }
            .fold({ defaultApiErrorHandler.handleError(it); return GetBillPayConfigurationResult.Error }) { it }
        return when (response.code) {
            // A 200 whose body fails to parse gives Error without reaching the error handler.
            HttpURLConnection.HTTP_OK -> Either.catch { response.body(NetworkBillPayConfiguration.serializer()) }.fold(
                { GetBillPayConfigurationResult.Error },
                { GetBillPayConfigurationResult.Success(it.enrolled, it.ssoRequiredPostEnrollment) },
            )
            // A 404 is not passed to the handler; it is an expected answer for a user bill pay
            // does not know.
            HttpURLConnection.HTTP_NOT_FOUND -> GetBillPayConfigurationResult.UserNotFound
            else -> {
                defaultApiErrorHandler.handleResponse(response)
                GetBillPayConfigurationResult.Error
            }
        }
    }
}
