/*
 * Contract between the account alert repository and whatever loads and saves alerts. A load gives
 * the alerts together with their categories in one Success, or Failure. An update of one alert
 * type's three channel flags gives Success or Failure.
 */
package com.welnemex.android.alertconfig.usecase

import com.welnemex.android.account.model.AccountId
import com.welnemex.android.alertconfig.model.Alert
import com.welnemex.android.alertconfig.model.AlertCategory

interface AvailableAccountAlertsDataSource {
    suspend fun getAvailableAlerts(accountId: AccountId): AvailableAccountAlertsDataSourceResult

    suspend fun updateAlertConfig(
        accountId: AccountId,
        alertId: String,
        emailEnabled: Boolean,
        pushEnabled: Boolean,
        smsEnabled: Boolean,
    ): UpdateAvailableAccountAlertsDataSourceResult
}

sealed class AvailableAccountAlertsDataSourceResult {
    /**
     * Both lists come from one load, so category counts and filters work on the same snapshot.
     */
    data class Success(val alerts: List<Alert>, val categories: List<AlertCategory>) : AvailableAccountAlertsDataSourceResult()
    object Failure : AvailableAccountAlertsDataSourceResult()
}

sealed class UpdateAvailableAccountAlertsDataSourceResult {
    object Success : UpdateAvailableAccountAlertsDataSourceResult()
    object Failure : UpdateAvailableAccountAlertsDataSourceResult()
}
