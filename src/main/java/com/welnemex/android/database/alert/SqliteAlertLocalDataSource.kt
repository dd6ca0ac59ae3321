/*
 * Wraps the alert DAO. Alerts marked for deletion are hidden from the normal observers, while
 * observeAlertsWithPendingStatus exposes every alert that still has a change to send, deletions
 * included. Writes and deletes pass through to the DAO unchanged.
 */
package com.welnemex.android.database.alert

import com.welnemex.android.alert.model.Alert
import com.welnemex.android.alert.model.AlertId
import com.welnemex.android.alert.model.AlertSyncStatus
import com.welnemex.android.alert.persistence.AlertDao
import com.welnemex.android.alert.persistence.AlertLocalDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class SqliteAlertLocalDataSource(
    private val alertDao: AlertDao,
) : AlertLocalDataSource {
    /**
     * A DELETE-marked alert disappears from the list right away, before the DAO removes its row.
     */
    override fun observeAlerts(): Flow<List<Alert>> =
        alertDao.observeAlerts().map { alerts -> alerts.filter { it.syncStatus != AlertSyncStatus.DELETE } }

    /**
     * A DELETE-marked alert is reported as null, the same as one that does not exist.
     */
    override fun observeAlert(alertId: AlertId): Flow<Alert?> =
        alertDao.observeAlert(alertId).map { alert -> alert?.takeIf { it.syncStatus != AlertSyncStatus.DELETE } }

    /**
     * Keeps any status other than NONE, so both READ and DELETE changes are included.
     */
    override fun observeAlertsWithPendingStatus(): Flow<List<Alert>> =
        alertDao.observeAlerts().map { alerts -> alerts.filter { it.syncStatus != AlertSyncStatus.NONE } }

    /**
     * The DAO keeps rows with pending changes when the server list is stored.
     */
    override suspend fun setAlerts(alerts: List<Alert>) = alertDao.setAlerts(alerts)

    override suspend fun markAlertAsRead(alertId: AlertId, syncTimestamp: Long) =
        alertDao.markAlertAsRead(alertId, syncTimestamp)

    override suspend fun markAlertsForDeletion(alertIds: List<AlertId>) = alertDao.markAlertsForDeletion(alertIds)

    override suspend fun deleteAlertById(alertId: AlertId) = alertDao.deleteAlertById(alertId)

    /**
     * The pending status is cleared only if no later change was made after syncTimestamp.
     */
    override suspend fun markAlertAsNotPending(alertId: AlertId, syncTimestamp: Long) =
        alertDao.markAlertAsNotPending(alertId, syncTimestamp)
}
