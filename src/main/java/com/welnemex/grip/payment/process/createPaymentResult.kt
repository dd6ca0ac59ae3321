/*
 * Creates a payment by handing the request unchanged to the view model's create use case and
 * returning its result.
 */
package com.welnemex.grip.payment.process

import com.welnemex.android.payment.model.PaymentUpdates
import com.welnemex.android.payment.usecase.CreatePaymentResult

internal suspend fun BasePaymentProcessViewModel.createPaymentResult(request: PaymentUpdates): CreatePaymentResult {
    return createPaymentUseCase.run(request)
}
