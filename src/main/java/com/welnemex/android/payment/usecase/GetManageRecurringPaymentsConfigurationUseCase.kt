/*
 * Returns the manage-recurring flag read from PaymentsConfigurationLocalDataSource as is; run
 * suspends, so callers need a coroutine.
 */
package com.welnemex.android.payment.usecase

import com.welnemex.android.payment.persistence.PaymentsConfigurationLocalDataSource

class GetManageRecurringPaymentsConfigurationUseCase(
    private val paymentsConfigurationLocalDataSource: PaymentsConfigurationLocalDataSource,
) {
    suspend fun run(): Boolean = paymentsConfigurationLocalDataSource.getManageRecurring()
}
