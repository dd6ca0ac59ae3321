/*
 * Declares the payment writes and the delivery-option lookup, each keyed by user and answering
 * with a result type that separates success, typed refusals and Error. KtorPaymentNetworkService
 * is the implementation that fills it.
 */
package com.welnemex.android.payment.network

import com.welnemex.android.payee.model.PayeeId
import com.welnemex.android.payment.model.PaymentId
import com.welnemex.android.payment.model.PaymentUpdates
import com.welnemex.android.payment.usecase.CreatePaymentResult
import com.welnemex.android.payment.usecase.DeletePaymentResult
import com.welnemex.android.payment.usecase.GetAvailableDeliveryOptionsResult
import com.welnemex.android.payment.usecase.UpdatePaymentResult
import com.welnemex.android.user.model.UserId

interface PaymentNetworkService {
    /**
     * updates is turned into the request body by toNetwork in the implementation shown.
     */
    suspend fun createPayment(userId: UserId, updates: PaymentUpdates): CreatePaymentResult

    suspend fun updatePayment(userId: UserId, paymentId: PaymentId, updates: PaymentUpdates): UpdatePaymentResult

    suspend fun deletePayment(userId: UserId, paymentId: PaymentId): DeletePaymentResult

    suspend fun getAvailableDeliveryOptions(userId: UserId, payeeId: PayeeId): GetAvailableDeliveryOptionsResult
}
