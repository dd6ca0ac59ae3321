/*
 * Creates a payment on the server for the current user, then saves locally the payment the server
 * returns if the call succeeded. The result is returned as is in every case.
 */
package com.welnemex.android.payment.usecase

import com.welnemex.android.payment.model.PaymentUpdates
import com.welnemex.android.payment.network.PaymentNetworkService
import com.welnemex.android.payment.persistence.PaymentLocalDataSource
import com.welnemex.android.user.model.UserId
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase

class CreatePaymentUseCase(private val requireCurrentUserUseCase: RequireCurrentUserUseCase,private val paymentLocalDataSource: PaymentLocalDataSource,private val paymentNetworkService: PaymentNetworkService) {

    suspend fun run(updates: PaymentUpdates): CreatePaymentResult {
        val userId = UserId(requireCurrentUserUseCase.run().welnemexId)
        val result = paymentNetworkService.createPayment(userId, updates)
        when (result) {
            is CreatePaymentResult.Success -> {
                // Only the success branch touches storage, and it saves the server's payment, not
                // the submitted updates.
                paymentLocalDataSource.updatePayment(result.payment)
            }
            else -> {
                // do nothings
            }
        }
        return result
    }
}
