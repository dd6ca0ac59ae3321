/*
 * Publishes the latest user alerts result through a StateFlow tagged with the user id. Every fetch
 * overwrites it, whether called directly or triggered by a successful update, so collectors of
 * getUserAlertsFlow for that user receive the new result.
 */
package com.welnemex.android.alertconfig.repository

import com.welnemex.android.alertconfig.model.Alert
import com.welnemex.android.alertconfig.usecase.AvailableUserAlertsDataSource
import com.welnemex.android.user.model.UserId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

/**
 * Keeps the last answer for the user's alerts; a saved change reloads them for every observer.
 */
class UserAlertRepository(
    private val availableUserAlertsDataSource: AvailableUserAlertsDataSource,
) {
    /**
     * Null until the first fetch. It holds only the most recent user's result, so a fetch for
     * another user hides the previous one from this user's flow.
     */
    private val latest = MutableStateFlow<Pair<UserId, GetAvailableUserAlertsResult>?>(null)

    suspend fun getUserAlerts(userId: UserId): GetAvailableUserAlertsResult =
        availableUserAlertsDataSource.getUserAlerts(userId).also { latest.value = userId to it }

    /**
     * onStart fetches before collecting, so each new collector triggers a load; the StateFlow then
     * emits the stored value, and results tagged with another user are skipped.
     */
    fun getUserAlertsFlow(userId: UserId): Flow<GetAvailableUserAlertsResult> =
        latest.onStart { getUserAlerts(userId) }
            .filterNotNull()
            .filter { (id, _) -> id == userId }
            .map { (_, result) -> result }

    /**
     * Reloads only on Success, and returns the update result after that reload finishes.
     */
    suspend fun updateUserAlertConfig(
        userId: UserId,
        alertType: String,
        emailEnabled: Boolean,
        pushEnabled: Boolean,
        smsEnabled: Boolean,
    ): UpdateUserAlertConfigResult =
        availableUserAlertsDataSource.updateUserAlertConfig(userId, alertType, emailEnabled, pushEnabled, smsEnabled)
            .also { if (it == UpdateUserAlertConfigResult.Success) getUserAlerts(userId) }
}

sealed class GetAvailableUserAlertsResult {
    data class Success(val alerts: List<Alert>) : GetAvailableUserAlertsResult()
    object Failure : GetAvailableUserAlertsResult()
}

sealed class UpdateUserAlertConfigResult {
    object Success : UpdateUserAlertConfigResult()
    object Failure : UpdateUserAlertConfigResult()
}
