/*
 * Exposes local storage reads as Flows: one payment by ID, whose element type allows null, and the
 * full list of payments. Neither read calls the network.
 */
package com.welnemex.android.payment.usecase

import com.welnemex.android.payment.model.Payment
import com.welnemex.android.payment.model.PaymentId
import com.welnemex.android.payment.persistence.PaymentLocalDataSource

import kotlinx.coroutines.flow.Flow

class GetPaymentUseCase(private val paymentLocalDataSource: PaymentLocalDataSource) {
    fun observePayment(paymentId: PaymentId): Flow<Payment?> {
        return paymentLocalDataSource.observePayment(paymentId)
    }

    fun observePayments(): Flow<List<Payment>> {
        return paymentLocalDataSource.observePayments()
    }
}
