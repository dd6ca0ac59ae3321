/*
 * Adapts PaymentDao to PaymentLocalDataSource. Suspend methods forward straight to the DAO.
 * Observe methods turn the DAO's Reactive Streams publishers into coroutine Flows with asFlow.
 * Optional-wrapped results are unwrapped with orNull, so an absent payment surfaces as null.
 */
package com.welnemex.android.database.payment

import com.welnemex.android.payee.model.PayeeId
import com.welnemex.android.payment.model.PartialPayment
import com.welnemex.android.payment.model.Payment
import com.welnemex.android.payment.model.PaymentId
import com.welnemex.android.payment.persistence.PaymentDao
import com.welnemex.android.payment.persistence.PaymentLocalDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.reactive.asFlow

class SqlitePaymentLocalDataSource(
    private val paymentDao: PaymentDao
) : PaymentLocalDataSource {

    override suspend fun getPartialPayment(paymentId: PaymentId): PartialPayment? {
        // orNull turns the DAO's optional result into a Kotlin nullable, so a missing id returns
        // null.
        return paymentDao.getPartialPayment(paymentId).orNull()
    }

    override suspend fun stopPaymentByPaymentId(paymentId: PaymentId) {
        // The payment id's raw value is passed to the DAO as the Welnemex id.
        paymentDao.stopPaymentByWelnemexId(paymentId.id)
    }

    override suspend fun updatePayments(payments: List<Payment>, inactivatedPaymentIds: List<PaymentId>) {
        // The changed payments and the ids to inactivate go to the DAO together in one call.
        paymentDao.updatePayments(payments, inactivatedPaymentIds)
    }

    override suspend fun updatePayment(payment: Payment) {
        paymentDao.updatePayment(payment)
    }

    override fun observePaymentsByPayee(payeeId: PayeeId): Flow<List<Payment>> {
        // asFlow subscribes to the publisher only when the Flow is collected, and it cancels the
        // subscription when collection stops.
        return paymentDao.observePaymentsByPayee(payeeId).asFlow()
    }

    override fun observePayment(paymentId: PaymentId): Flow<Payment?> {
        // Each emitted optional is unwrapped, so a missing payment emits null and the stream keeps
        // going.
        return paymentDao.observePayment(paymentId).asFlow().map { it.orNull() }
    }

    override fun observePayments(): Flow<List<Payment>> {
        return paymentDao.observePayments().asFlow()
    }

    override fun observePartialPayments(): Flow<List<PartialPayment>> {
        return paymentDao.observePartialPayments().asFlow()
    }

    override fun observePaymentsOrderedByProcessDate(): Flow<List<Payment>> {
        return paymentDao.observePaymentsOrderedByProcessDate().asFlow()
    }
}
