/*
 * Declares the reads and writes of a user's own alerts, so callers do not depend on the network
 * implementation.
 */
package com.welnemex.android.alertconfig.usecase

import com.welnemex.android.alertconfig.repository.GetAvailableUserAlertsResult
import com.welnemex.android.alertconfig.repository.UpdateUserAlertConfigResult
import com.welnemex.android.user.model.UserId

interface AvailableUserAlertsDataSource {
    suspend fun getUserAlerts(userId: UserId): GetAvailableUserAlertsResult

    /**
     * Takes all three channel switches together, so one call sets the whole channel state of one
     * alert type.
     */
    suspend fun updateUserAlertConfig(
        userId: UserId,
        alertType: String,
        emailEnabled: Boolean,
        pushEnabled: Boolean,
        smsEnabled: Boolean,
    ): UpdateUserAlertConfigResult
}
