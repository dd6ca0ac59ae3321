/*
 * Contract of the alert configuration network layer and its result types. Reads return a sealed
 * Success carrying decoded data, or a Failure object; puts return Success or Error.Unknown.
 * User-wide alerts reuse the account alert response type and the put result type.
 * AlertDisplayDefinitions is looked up by alert type id through the index operator, and the two
 * internal bodies are the JSON shapes received and sent.
 */
package com.welnemex.android.alertconfig.network

import com.welnemex.android.alertconfig.model.AlertCategory
import com.welnemex.android.alertconfig.model.AlertType
import kotlinx.serialization.Serializable

interface AlertConfigApiService {
    suspend fun getAccountAlerts(userId: String, accountId: String): GetAccountAlertsResponse

    suspend fun getUserAlerts(userId: String): GetAccountAlertsResponse

    suspend fun getAlertDisplayDefinitions(userId: String): GetAlertDisplayDefinitionsResponse

    suspend fun updateAccountAlert(
        userId: String,
        accountId: String,
        alertId: String,
        emailEnabled: Boolean,
        pushEnabled: Boolean,
        smsEnabled: Boolean,
    ): PutAccountAlertResponse

    suspend fun updateUserAlert(
        userId: String,
        alertId: String,
        emailEnabled: Boolean,
        pushEnabled: Boolean,
        smsEnabled: Boolean,
    ): PutAccountAlertResponse
}

/**
 * Shared by getAccountAlerts and getUserAlerts, since both endpoints answer with a list of alert
 * types.
 */
sealed class GetAccountAlertsResponse {
    data class Success(val alertTypes: List<AlertType>) : GetAccountAlertsResponse()
    object Failure : GetAccountAlertsResponse()
}

sealed class GetAlertDisplayDefinitionsResponse {
    data class Success(val definitions: AlertDisplayDefinitions) : GetAlertDisplayDefinitionsResponse()
    object Failure : GetAlertDisplayDefinitionsResponse()
}

sealed class PutAccountAlertResponse {
    object Success : PutAccountAlertResponse()
    /**
     * Error is sealed with Unknown as its one case, so a when over PutAccountAlertResponse can
     * match Error as a whole.
     */
    sealed class Error : PutAccountAlertResponse() {
        object Unknown : Error()
    }
}

@Serializable
data class AlertDisplayDefinition(
    val name: String,
    val description: String,
    val displayCategory: String,
)

/**
 * The display definitions by alert type id, and the categories they are grouped under.
 */
@Serializable
data class AlertDisplayDefinitions(
    val definitions: Map<String, AlertDisplayDefinition>,
    val categories: List<AlertCategory>,
) {
    /**
     * Returns null for an alert type id that has no definition.
     */
    operator fun get(alertTypeId: String): AlertDisplayDefinition? = definitions[alertTypeId]
}

@Serializable
internal data class AlertTypesBody(val alertTypes: List<AlertType>)

@Serializable
internal data class AlertChannelsBody(val email: Boolean, val push: Boolean, val sms: Boolean)
