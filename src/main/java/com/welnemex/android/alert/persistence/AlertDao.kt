package com.welnemex.android.alert.persistence

import com.welnemex.android.alert.model.Alert
import com.welnemex.android.alert.model.AlertId
import kotlinx.coroutines.flow.Flow

/**
 * Storage of the inbox alerts.
 */
interface AlertDao {
    fun observeAlerts(): Flow<List<Alert>>

    fun observeAlert(alertId: AlertId): Flow<Alert?>

    /**
     * Replaces the stored alerts with the server's; an alert with a pending local change keeps it.
     */
    fun setAlerts(alerts: List<Alert>)

    fun markAlertAsRead(alertId: AlertId, syncTimestamp: Long)

    /**
     * Marks the alerts to be deleted on the server, stamped with the current time.
     */
    fun markAlertsForDeletion(alertIds: List<AlertId>)

    fun deleteAlertById(alertId: AlertId)

    /**
     * Clears the pending mark, unless the alert changed again after [syncTimestamp].
     */
    fun markAlertAsNotPending(alertId: AlertId, syncTimestamp: Long)
}
