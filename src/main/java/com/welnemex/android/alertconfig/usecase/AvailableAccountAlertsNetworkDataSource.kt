/*
 * Builds the list of alerts the signed-in user can set up for one account, and sends channel
 * on/off changes for one alert, through AlertConfigApiService. Both operations first read the
 * current user's welnemexId and then call the API. Any response that is not Success becomes a
 * Failure result, and no further request is made. For reading, the account's alert types are
 * joined with the user's display definitions by alert type id. The category list is then narrowed
 * to the categories those joined alerts use.
 */
package com.welnemex.android.alertconfig.usecase

import com.welnemex.android.account.model.AccountId
import com.welnemex.android.alertconfig.model.Alert
import com.welnemex.android.alertconfig.network.AlertConfigApiService
import com.welnemex.android.alertconfig.network.GetAccountAlertsResponse
import com.welnemex.android.alertconfig.network.GetAlertDisplayDefinitionsResponse
import com.welnemex.android.alertconfig.network.PutAccountAlertResponse
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase

internal class AvailableAccountAlertsNetworkDataSource(
    private val alertConfigApiService: AlertConfigApiService,
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
) : AvailableAccountAlertsDataSource {

    /**
     * Makes two requests one after the other, so if the account alerts request fails, the display
     * definitions are never requested.
     */
    override suspend fun getAvailableAlerts(accountId: AccountId): AvailableAccountAlertsDataSourceResult {
        val welnemexId = requireCurrentUserUseCase.run().welnemexId

        val response = alertConfigApiService.getAccountAlerts(
            welnemexId,
            accountId.id,
        )

        if (response !is GetAccountAlertsResponse.Success) {
            return AvailableAccountAlertsDataSourceResult.Failure
        }

        val accountAlertTypes = response.alertTypes

        val displayDefinitionsResponse = alertConfigApiService.getAlertDisplayDefinitions(
            welnemexId,
        )

        if (displayDefinitionsResponse !is GetAlertDisplayDefinitionsResponse.Success) {
            return AvailableAccountAlertsDataSourceResult.Failure
        }

        val displayDefinitions = displayDefinitionsResponse.definitions

        // Alert types without a display definition are skipped
        val availableAlerts = accountAlertTypes.mapNotNull { alertType ->
            val alertDefinition = displayDefinitions[alertType.id]
            // Example: types with ids a, b and c, with definitions only for a and c, give two
            // alerts, a then c, in the account's type order.
            alertDefinition?.let {
                Alert(
                    name = it.name,
                    description = it.description,
                    alertType = alertType,
                    displayCategory = it.displayCategory,
                )
            }
        }

        // Only categories used by at least one available alert are kept
        val relevantCategories = displayDefinitions.categories.filter { category ->
            availableAlerts.any { alert ->
                category.id == alert.displayCategory
            }
        }

        // Categories are filtered from the definitions' own list, so they keep that list's order,
        // not the order of the alerts.
        return AvailableAccountAlertsDataSourceResult.Success(
            alerts = availableAlerts,
            categories = relevantCategories,
        )
    }

    override suspend fun updateAlertConfig(
        accountId: AccountId,
        alertId: String,
        emailEnabled: Boolean,
        pushEnabled: Boolean,
        smsEnabled: Boolean,
    ): UpdateAvailableAccountAlertsDataSourceResult {
        // The user is read again on each call, so the update goes to whoever is current when it
        // runs.
        val welnemexId = requireCurrentUserUseCase.run().welnemexId

        val response = alertConfigApiService.updateAccountAlert(
            userId = welnemexId,
            accountId = accountId.id,
            alertId = alertId,
            emailEnabled = emailEnabled,
            pushEnabled = pushEnabled,
            smsEnabled = smsEnabled,
        )

        // This when has no else branch, so it must cover every PutAccountAlertResponse value for
        // the file to compile.
        return when (response) {
            PutAccountAlertResponse.Success -> UpdateAvailableAccountAlertsDataSourceResult.Success
            PutAccountAlertResponse.Error.Unknown -> UpdateAvailableAccountAlertsDataSourceResult.Failure
        }
    }
}
