/*
 * Returns the stored FundModel from PaymentsConfigurationLocalDataSource as is; null passes
 * through, so callers must handle a missing fund model.
 */
package com.welnemex.android.payment.usecase

import com.welnemex.android.payment.model.FundModel
import com.welnemex.android.payment.persistence.PaymentsConfigurationLocalDataSource

class GetFundModelPaymentsConfigurationUseCase(
    private val paymentsConfigurationLocalDataSource: PaymentsConfigurationLocalDataSource,
) {
    suspend fun run(): FundModel? = paymentsConfigurationLocalDataSource.getFundModel()
}
