package com.welnemex.android.alert.usecase

import com.welnemex.android.alert.model.AlertId
import com.welnemex.android.alert.persistence.AlertLocalDataSource
import com.welnemex.android.utils.DateUtil

/**
 * Marks the alert read locally; AlertsChangeProcessor sends it to the server.
 */
class MarkAlertAsReadUseCase(
    private val alertLocalDataSource: AlertLocalDataSource,
    private val currentTimeProvider: DateUtil.CurrentTimeProvider,
) {
    suspend fun run(alertId: AlertId) =
        alertLocalDataSource.markAlertAsRead(alertId, currentTimeProvider.currentTime())
}
