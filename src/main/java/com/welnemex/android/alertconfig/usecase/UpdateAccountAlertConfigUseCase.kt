/*
 * Thin pass-through use case: run hands the account ID, alert type and the three channel flags
 * unchanged to the repository and returns whatever that call returns.
 */
package com.welnemex.android.alertconfig.usecase

import com.welnemex.android.account.model.AccountId
import com.welnemex.android.alertconfig.repository.AccountAlertRepository

class UpdateAccountAlertConfigUseCase (
    private val accountAlertRepository: AccountAlertRepository
) {
    suspend fun run(
        accountId: AccountId,
        alertType: String,
        emailEnabled: Boolean,
        pushEnabled: Boolean,
        smsEnabled: Boolean
    ) =
        accountAlertRepository.updateAccountAlertConfig(accountId, alertType, emailEnabled, pushEnabled, smsEnabled)
}
