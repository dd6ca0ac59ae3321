/*
 * Fetches the current user's payments configuration from the API and saves its four settings
 * locally, returning Success or a Failure with a reason string. A non-200 status goes to
 * defaultApiErrorHandler and returns a Failure at once. A 200 body is parsed inside Either.catch
 * and then mapped to the domain model. Stored settings change only after parsing succeeds.
 */
package com.welnemex.android.payment.usecase

import arrow.core.Either
import arrow.core.getOrHandle
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.payment.network.NetworkPaymentsConfiguration
import com.welnemex.android.payment.network.PaymentApi
import com.welnemex.android.payment.network.mappers.toDomain
import com.welnemex.android.payment.persistence.PaymentsConfigurationLocalDataSource
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.failureReason
import java.net.HttpURLConnection

class SyncPaymentsConfigurationUseCase(
    private val api: PaymentApi,
    private val defaultApiErrorHandler: DefaultApiErrorHandler,
    private val paymentsConfigurationLocalDataSource: PaymentsConfigurationLocalDataSource,
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase
) {
    sealed class Result {
        object Success: Result()
        data class Failure(val failureReason: String): Result()
    }

    suspend fun run(): Result {
        val paymentsConfiguration = api.getPaymentsConfiguration(requireCurrentUserUseCase.run().welnemexId).await().let {
            when (it.code) {
                // Either.catch turns an exception thrown while deserializing the body into a Left,
                // so a malformed response does not throw out of run().
                HttpURLConnection.HTTP_OK -> Either.catch { it.body(NetworkPaymentsConfiguration.serializer()) }
                else -> {
                    defaultApiErrorHandler.handleResponse(it)
                    // This return exits run() from inside let, so nothing is mapped or stored for
                    // an error status.
                    return Result.Failure(it.failureReason())
                }

            }
        }.map { it.toDomain() }.getOrHandle {
            // A parse failure also returns from run(), so the setters below run only with a fully
            // parsed configuration.
            return Result.Failure(it.failureReason())
        }
        paymentsConfigurationLocalDataSource.setDateModel(paymentsConfiguration.dateModel)
        paymentsConfigurationLocalDataSource.setFundModel(paymentsConfiguration.fundModel)
        paymentsConfigurationLocalDataSource.setAddRecurring(paymentsConfiguration.addRecurring)
        paymentsConfigurationLocalDataSource.setManageRecurring(paymentsConfiguration.manageRecurring)
        return Result.Success
    }
}
