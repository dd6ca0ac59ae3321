/*
 * Returns the add-recurring flag read from PaymentsConfigurationLocalDataSource as is; run
 * suspends, so callers need a coroutine.
 */
package com.welnemex.android.payment.usecase

import com.welnemex.android.payment.persistence.PaymentsConfigurationLocalDataSource

class GetAddRecurringPaymentsConfigurationUseCase(
    private val paymentsConfigurationLocalDataSource: PaymentsConfigurationLocalDataSource,
) {
    suspend fun run(): Boolean = paymentsConfigurationLocalDataSource.getAddRecurring()
}
