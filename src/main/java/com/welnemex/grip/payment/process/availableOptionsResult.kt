/*
 * Fetches delivery options for a bare payee id, making the same use case call that
 * availableDeliveryOptions makes after reading a payment's payee id.
 */
package com.welnemex.grip.payment.process

import com.welnemex.android.payee.model.PayeeId
import com.welnemex.android.payment.usecase.GetAvailableDeliveryOptionsResult

internal suspend fun BasePaymentProcessViewModel.availableOptionsResult(payeeId: PayeeId): GetAvailableDeliveryOptionsResult {
    return getAvailableDeliveryOptionsUseCase.run(payeeId)
}
