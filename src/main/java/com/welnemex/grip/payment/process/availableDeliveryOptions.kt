/*
 * Fetches the delivery options for an existing payment by passing only its payee id to the view
 * model's use case.
 */
package com.welnemex.grip.payment.process

import com.welnemex.android.payment.model.Payment
import com.welnemex.android.payment.usecase.GetAvailableDeliveryOptionsResult

internal suspend fun BasePaymentProcessViewModel.availableDeliveryOptions(payment: Payment): GetAvailableDeliveryOptionsResult {
    return getAvailableDeliveryOptionsUseCase.run(payment.payeeId)
}
