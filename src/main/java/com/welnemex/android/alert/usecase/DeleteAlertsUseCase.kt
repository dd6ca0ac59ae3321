package com.welnemex.android.alert.usecase

import com.welnemex.android.alert.model.AlertId
import com.welnemex.android.alert.persistence.AlertLocalDataSource

/**
 * Hides the alerts at once and leaves their delete for AlertsChangeProcessor to send.
 */
class DeleteAlertsUseCase(
    private val alertLocalDataSource: AlertLocalDataSource,
) {
    suspend fun run(alertIds: List<AlertId>) {
        if (alertIds.isNotEmpty()) alertLocalDataSource.markAlertsForDeletion(alertIds)
    }

    suspend fun delete(alertId: AlertId) = run(listOf(alertId))
}
