/*
 * Looks up a stored PartialPayment by PaymentId in PaymentLocalDataSource; null passes straight
 * through, so callers must handle a payment that isn't stored.
 */
package com.welnemex.android.payment.usecase

import com.welnemex.android.payment.model.PartialPayment
import com.welnemex.android.payment.model.PaymentId
import com.welnemex.android.payment.persistence.PaymentLocalDataSource

class GetPartialPaymentUseCase(
    private val paymentLocalDataSource: PaymentLocalDataSource,
) {
    suspend fun run(paymentId: PaymentId): PartialPayment? = paymentLocalDataSource.getPartialPayment(paymentId)
}
