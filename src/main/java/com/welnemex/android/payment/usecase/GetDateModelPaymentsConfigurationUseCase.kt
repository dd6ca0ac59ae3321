/*
 * Returns the stored DateModel from PaymentsConfigurationLocalDataSource as is; null passes
 * through, so callers must handle a missing date model.
 */
package com.welnemex.android.payment.usecase

import com.welnemex.android.payment.model.DateModel
import com.welnemex.android.payment.persistence.PaymentsConfigurationLocalDataSource

class GetDateModelPaymentsConfigurationUseCase(
    private val paymentsConfigurationLocalDataSource: PaymentsConfigurationLocalDataSource,
) {
    suspend fun run(): DateModel? = paymentsConfigurationLocalDataSource.getDateModel()
}
