/*
 * Updates an existing payment: the id and the request both go unchanged to the view model's update
 * use case, and its result is returned as is.
 */
package com.welnemex.grip.payment.process

import com.welnemex.android.payment.model.PaymentId
import com.welnemex.android.payment.model.PaymentUpdates
import com.welnemex.android.payment.usecase.UpdatePaymentResult

internal suspend fun BasePaymentProcessViewModel.updatePaymentResult(paymentId: PaymentId, request: PaymentUpdates): UpdatePaymentResult {
    return updatePaymentUseCase.run(paymentId, request)
}
