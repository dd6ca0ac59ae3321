/*
 * Caches successful alert loads per account in memory, in front of the data source. Failures are
 * not stored, so the next read tries again. A refresh and a successful update both drop the
 * account's entry, so the next read goes to the data source.
 */
package com.welnemex.android.alertconfig.repository

import com.welnemex.android.account.model.AccountId
import com.welnemex.android.alertconfig.usecase.AvailableAccountAlertsDataSource
import com.welnemex.android.alertconfig.usecase.AvailableAccountAlertsDataSourceResult
import com.welnemex.android.alertconfig.usecase.UpdateAccountAlertConfigResult
import com.welnemex.android.alertconfig.usecase.UpdateAvailableAccountAlertsDataSourceResult

/**
 * Keeps the last successful answer per account, so the category, list and settings screens share
 * one load; a saved change drops it.
 */
class AccountAlertRepository(
    private val availableAccountAlertsDataSource: AvailableAccountAlertsDataSource,
) {
    /**
     * Each read, write and remove holds the lock on this map; the data source call runs outside
     * the lock.
     */
    private val cache = mutableMapOf<AccountId, AvailableAccountAlertsDataSourceResult.Success>()

    /**
     * Two callers that miss the cache at the same time both call the data source; the later
     * success overwrites the earlier one.
     */
    suspend fun getAvailableAlerts(accountId: AccountId): AvailableAccountAlertsDataSourceResult =
        synchronized(cache) { cache[accountId] }
            ?: availableAccountAlertsDataSource.getAvailableAlerts(accountId).also { result ->
                if (result is AvailableAccountAlertsDataSourceResult.Success) synchronized(cache) { cache[accountId] = result }
            }

    suspend fun refreshAvailableAlerts(accountId: AccountId): AvailableAccountAlertsDataSourceResult {
        synchronized(cache) { cache.remove(accountId) }
        return getAvailableAlerts(accountId)
    }

    suspend fun updateAccountAlertConfig(
        accountId: AccountId,
        alertType: String,
        emailEnabled: Boolean,
        pushEnabled: Boolean,
        smsEnabled: Boolean,
    ): UpdateAccountAlertConfigResult =
        when (availableAccountAlertsDataSource.updateAlertConfig(accountId, alertType, emailEnabled, pushEnabled, smsEnabled)) {
            UpdateAvailableAccountAlertsDataSourceResult.Success -> {
                // Dropped only on success; a failed update leaves the cached alerts in place.
                synchronized(cache) { cache.remove(accountId) }
                UpdateAccountAlertConfigResult.Success
            }
            UpdateAvailableAccountAlertsDataSourceResult.Failure -> UpdateAccountAlertConfigResult.Failure
        }
}
