/*
 * Sends payment updates to the network service for the current user and copies a successful result
 * into local storage. It returns the network result unchanged either way.
 */
package com.welnemex.android.payment.usecase

import com.welnemex.android.payment.model.PaymentId
import com.welnemex.android.payment.model.PaymentUpdates
import com.welnemex.android.payment.network.PaymentNetworkService
import com.welnemex.android.payment.persistence.PaymentLocalDataSource
import com.welnemex.android.user.model.UserId
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase

class UpdatePaymentUseCase(
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val paymentLocalDataSource: PaymentLocalDataSource,
    private val paymentNetworkService: PaymentNetworkService
) {

    suspend fun run(paymentId: PaymentId, paymentUpdates: PaymentUpdates): UpdatePaymentResult {
        val user = requireCurrentUserUseCase.run()
        val userId = UserId(user.welnemexId)

        val result = paymentNetworkService.updatePayment(userId, paymentId, paymentUpdates)

        // Only a Success carries a payment to store. Any other result leaves local data untouched
        // and is returned as is.
        if (result is UpdatePaymentResult.Success) {
            paymentLocalDataSource.updatePayment(result.payment)
        }

        return result
    }
}
