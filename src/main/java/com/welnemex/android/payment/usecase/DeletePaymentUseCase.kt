/*
 * Deletes a payment on the server for the current user. Only on success does it call
 * stopPaymentByPaymentId on local storage, and the network result is returned unchanged.
 */
package com.welnemex.android.payment.usecase

import com.welnemex.android.payment.model.PaymentId
import com.welnemex.android.payment.network.PaymentNetworkService
import com.welnemex.android.payment.persistence.PaymentLocalDataSource
import com.welnemex.android.user.model.UserId
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase

class DeletePaymentUseCase(private val requireCurrentUserUseCase: RequireCurrentUserUseCase,private val paymentLocalDataSource: PaymentLocalDataSource,private val paymentNetworkService: PaymentNetworkService) {

    suspend fun run(paymentId: PaymentId): DeletePaymentResult {
        val userId = UserId(requireCurrentUserUseCase.run().welnemexId)
        val result = paymentNetworkService.deletePayment(userId, paymentId)
        when (result) {
            is DeletePaymentResult.Success -> {
                // Local data changes only after the server confirms the deletion, so a failed call
                // leaves the stored payment as it was.
                paymentLocalDataSource.stopPaymentByPaymentId(paymentId)
            }
            else -> {
                // do nothings
            }
        }
        return result
    }
}
