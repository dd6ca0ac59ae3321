/*
 * Stored inbox alerts, with flows to observe them and suspend calls to change them.
 * markAlertAsNotPending takes the syncTimestamp of the change it settles, in the same way that
 * markAlertAsRead takes one when marking.
 */
package com.welnemex.android.alert.persistence

import com.welnemex.android.alert.model.Alert
import com.welnemex.android.alert.model.AlertId
import kotlinx.coroutines.flow.Flow

interface AlertLocalDataSource {
    /**
     * The alerts to show: those not waiting to be deleted.
     */
    fun observeAlerts(): Flow<List<Alert>>

    fun observeAlert(alertId: AlertId): Flow<Alert?>

    fun observeAlertsWithPendingStatus(): Flow<List<Alert>>

    suspend fun setAlerts(alerts: List<Alert>)

    suspend fun markAlertAsRead(alertId: AlertId, syncTimestamp: Long)

    suspend fun markAlertsForDeletion(alertIds: List<AlertId>)

    suspend fun deleteAlertById(alertId: AlertId)

    suspend fun markAlertAsNotPending(alertId: AlertId, syncTimestamp: Long)
}
