/*
 * Declares the use cases the user alert screens call: reading one alert, observing the whole alert
 * list as a flow, and saving one alert's channels. Unlike the data source, none of them takes a
 * user id. Failure carries no cause.
 */
package com.welnemex.android.alertconfig.usecase

import com.welnemex.android.alertconfig.model.Alert
import com.welnemex.android.alertconfig.repository.GetAvailableUserAlertsResult
import com.welnemex.android.alertconfig.repository.UpdateUserAlertConfigResult
import kotlinx.coroutines.flow.Flow

interface GetUserAlertUseCase {
    suspend fun getAlert(alertId: String): GetUserAlertResult
}

sealed class GetUserAlertResult {
    data class Success(val alert: Alert) : GetUserAlertResult()
    object Failure : GetUserAlertResult()
}

interface GetUserAlertsUseCase {
    fun getUserAlertsFlow(): Flow<GetAvailableUserAlertsResult>
}

interface UpdateUserAlertConfigUseCase {
    suspend fun updateUserAlertConfig(
        alertType: String,
        emailEnabled: Boolean,
        pushEnabled: Boolean,
        smsEnabled: Boolean,
    ): UpdateUserAlertConfigResult
}
