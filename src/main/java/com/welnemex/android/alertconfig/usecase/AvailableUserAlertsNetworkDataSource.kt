/*
 * Implements the alert data source on top of the alert config API. Reading makes two requests in
 * order: first the user's alert types, then their display definitions, which are joined to the
 * types by alert type id. If either request fails, the result is Failure. Updating passes the
 * channel switches straight to the API and maps its response to a success or failure result.
 */
package com.welnemex.android.alertconfig.usecase

import com.welnemex.android.alertconfig.model.Alert
import com.welnemex.android.alertconfig.network.AlertConfigApiService
import com.welnemex.android.alertconfig.network.GetAccountAlertsResponse
import com.welnemex.android.alertconfig.network.GetAlertDisplayDefinitionsResponse
import com.welnemex.android.alertconfig.network.PutAccountAlertResponse
import com.welnemex.android.alertconfig.repository.GetAvailableUserAlertsResult
import com.welnemex.android.alertconfig.repository.UpdateUserAlertConfigResult
import com.welnemex.android.user.model.UserId

/**
 * The user's own (non-account) alert types, each shown with its display definition; a type without
 * one is left out.
 */
class AvailableUserAlertsNetworkDataSource(
    private val alertConfigApiService: AlertConfigApiService,
) : AvailableUserAlertsDataSource {
    override suspend fun getUserAlerts(userId: UserId): GetAvailableUserAlertsResult {
        val response = alertConfigApiService.getUserAlerts(userId.id)
        if (response !is GetAccountAlertsResponse.Success) return GetAvailableUserAlertsResult.Failure
        // Only requested after the alert types arrived, so a failure of the first request skips
        // this one.
        val definitionsResponse = alertConfigApiService.getAlertDisplayDefinitions(userId.id)
        if (definitionsResponse !is GetAlertDisplayDefinitionsResponse.Success) return GetAvailableUserAlertsResult.Failure
        val definitions = definitionsResponse.definitions
        // Keeps the order of the alert types; for example, types a, b and c with definitions only
        // for a and c give two alerts, a then c.
        return GetAvailableUserAlertsResult.Success(
            response.alertTypes.mapNotNull { alertType ->
                definitions[alertType.id]?.let { Alert(it.name, it.description, alertType, it.displayCategory) }
            },
        )
    }

    override suspend fun updateUserAlertConfig(
        userId: UserId,
        alertType: String,
        emailEnabled: Boolean,
        pushEnabled: Boolean,
        smsEnabled: Boolean,
    ): UpdateUserAlertConfigResult =
        when (alertConfigApiService.updateUserAlert(userId.id, alertType, emailEnabled, pushEnabled, smsEnabled)) {
            // The when has no else branch, so it must cover every response variant; a new variant
            // stops compilation here until it is mapped.
            PutAccountAlertResponse.Success -> UpdateUserAlertConfigResult.Success
            PutAccountAlertResponse.Error.Unknown -> UpdateUserAlertConfigResult.Failure
        }
}
