/*
 * Fetches the bill-pay configuration for the current user from the network service. It extends
 * SingleUseCase with a Unit parameter and hands the dispatcher provider to that base class.
 */
package com.welnemex.android.payment.usecase

import com.welnemex.android.payment.network.BillPayConfigurationNetworkService
import com.welnemex.android.payment.network.GetBillPayConfigurationResult
import com.welnemex.android.user.model.UserId
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SingleUseCase

class GetBillPayConfigurationUseCase(private val requireCurrentUserUseCase: RequireCurrentUserUseCase,private val networkService: BillPayConfigurationNetworkService,dispatchers: DispatcherProvider) : SingleUseCase<Unit, GetBillPayConfigurationResult>(dispatchers) {

    /**
     * params carries no data. The user is resolved again on every call rather than kept between
     * calls.
     */
    override suspend fun run(params: Unit): GetBillPayConfigurationResult {
        val userId = UserId(requireCurrentUserUseCase.run().welnemexId)
        return networkService.getBillPayConfiguration(userId)
    }
}
