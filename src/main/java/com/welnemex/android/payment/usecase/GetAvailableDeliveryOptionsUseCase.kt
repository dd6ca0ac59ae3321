/*
 * Resolves the current user's ID and asks the network service which delivery options are available
 * for the given payee. It returns that result directly and does not touch local storage.
 */
package com.welnemex.android.payment.usecase

import com.welnemex.android.payee.model.PayeeId
import com.welnemex.android.payment.network.PaymentNetworkService
import com.welnemex.android.user.model.UserId
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase

class GetAvailableDeliveryOptionsUseCase(private val requireCurrentUserUseCase: RequireCurrentUserUseCase,private val paymentNetworkService: PaymentNetworkService) {

    suspend fun run(payeeId: PayeeId): GetAvailableDeliveryOptionsResult {
        val userId = UserId(requireCurrentUserUseCase.run().welnemexId)
        return paymentNetworkService.getAvailableDeliveryOptions(userId, payeeId)
    }
}
