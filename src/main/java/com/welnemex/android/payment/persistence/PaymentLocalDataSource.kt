/*
 * The coroutine version of payment storage. Reads and writes are suspend functions that return
 * nullable results where PaymentDao uses Option, and the observers are Flows. Stopping a payment
 * goes by PaymentId.
 */
package com.welnemex.android.payment.persistence

import com.welnemex.android.payee.model.PayeeId
import com.welnemex.android.payment.model.PartialPayment
import com.welnemex.android.payment.model.Payment
import com.welnemex.android.payment.model.PaymentId
import kotlinx.coroutines.flow.Flow

interface PaymentLocalDataSource {
    suspend fun getPartialPayment(paymentId: PaymentId): PartialPayment?

    suspend fun stopPaymentByPaymentId(paymentId: PaymentId)

    suspend fun updatePayments(payments: List<Payment>, inactivatedPaymentIds: List<PaymentId>)

    suspend fun updatePayment(payment: Payment)

    fun observePaymentsByPayee(payeeId: PayeeId): Flow<List<Payment>>

    /**
     * A null emission stands for a payment that is absent.
     */
    fun observePayment(paymentId: PaymentId): Flow<Payment?>

    fun observePayments(): Flow<List<Payment>>

    fun observePartialPayments(): Flow<List<PartialPayment>>

    fun observePaymentsOrderedByProcessDate(): Flow<List<Payment>>
}
