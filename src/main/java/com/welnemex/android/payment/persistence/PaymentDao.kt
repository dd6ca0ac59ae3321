/*
 * Payment storage in RxJava style. Single reads and writes return plain values or an arrow Option,
 * and each observe method returns a Flowable of payments: by payee, by id, all, partial, or
 * ordered by process date.
 */
package com.welnemex.android.payment.persistence

import arrow.core.Option
import com.welnemex.android.payee.model.PayeeId
import com.welnemex.android.payment.model.PartialPayment
import com.welnemex.android.payment.model.Payment
import com.welnemex.android.payment.model.PaymentId
import io.reactivex.Flowable

interface PaymentDao {
    fun getPartialPayment(paymentId: PaymentId): Option<PartialPayment>

    fun stopPaymentByWelnemexId(welnemexId: String)

    /**
     * A single call carries both the new or changed payments and the ids of payments that are no
     * longer active.
     */
    fun updatePayments(payments: List<Payment>, inactivatedPaymentIds: List<PaymentId>)

    fun updatePayment(payment: Payment)

    fun observePaymentsByPayee(payeeId: PayeeId): Flowable<List<Payment>>

    /**
     * An absent payment arrives as an empty Option, so the stream emits a value instead of a null.
     */
    fun observePayment(paymentId: PaymentId): Flowable<Option<Payment>>

    fun observePayments(): Flowable<List<Payment>>

    fun observePartialPayments(): Flowable<List<PartialPayment>>

    fun observePaymentsOrderedByProcessDate(): Flowable<List<Payment>>
}
