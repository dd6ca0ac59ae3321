/*
 * Persists alerts along with the changes made on the device that are still waiting to be sent.
 * setAlerts replaces only synced rows with the server's list, so a local read or delete survives
 * until it is acknowledged. markAlertAsRead and markAlertsForDeletion record such changes with a
 * timestamp, and markAlertAsNotPending clears one only if no later change was made. Reads return
 * all rows with the newest sent first, and observers rerun that read when the table changes.
 */
package com.welnemex.android.database.alert

import android.database.Cursor
import com.welnemex.android.alert.model.Alert
import com.welnemex.android.alert.model.AlertId
import com.welnemex.android.alert.model.AlertSyncStatus
import com.welnemex.android.alert.persistence.AlertDao
import com.welnemex.android.database.framework.AndroidDatabase
import com.welnemex.android.database.framework.AndroidDatabaseManager
import com.welnemex.android.database.framework.column.DatabaseColumnContentValues
import com.welnemex.android.database.framework.table.flowingRead
import com.welnemex.android.database.framework.util.getInt
import com.welnemex.android.database.framework.util.getLong
import com.welnemex.android.database.framework.util.getNullableString
import com.welnemex.android.database.framework.util.getString
import com.welnemex.android.database.framework.util.mapRows
import com.welnemex.android.utils.DateUtil
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class SqliteAlertDao(
    private val databaseManager: AndroidDatabaseManager,
    private val table: AlertTable,
    private val currentTimeProvider: DateUtil.CurrentTimeProvider,
) : AlertDao {
    /**
     * Fetched from the manager on each access; inTransaction captures it once per transaction.
     */
    private val database: AndroidDatabase get() = databaseManager.database

    override fun observeAlerts(): Flow<List<Alert>> = table.flowingRead { readAll() }

    /**
     * Filters the full observed list in memory instead of querying by id, and emits null while no
     * stored alert has the id.
     */
    override fun observeAlert(alertId: AlertId): Flow<Alert?> =
        observeAlerts().map { alerts -> alerts.firstOrNull { it.id == alertId } }

    /**
     * Runs in one transaction. For example, with A synced and B marked READ stored, a server list
     * of B and C deletes A, keeps the local B row unchanged, and inserts C. A server list of only
     * C also deletes B, because its pending change is gone.
     */
    override fun setAlerts(alerts: List<Alert>) = inTransaction {
        // Pending means any sync status other than NONE, which covers both READ and DELETE.
        val pending = readAll().filter { it.syncStatus != AlertSyncStatus.NONE }.associateBy { it.id }
        // Removes every synced row. Rows with pending changes stay and are not overwritten by the
        // server copy.
        database.delete(table.name, "${AlertTable.SYNC_STATUS} = ?", arrayOf(AlertSyncStatus.NONE.name))
        // Server alerts whose id still has a pending row are skipped, so no second row with that
        // id is inserted.
        alerts.filter { it.id !in pending }.forEach { database.insert(table.name, it.toValues()) }
        // A pending change whose alert is gone from the server has nothing left to send.
        val kept = alerts.map { it.id }.toSet()
        pending.keys.filter { it !in kept }.forEach { deleteAlertById(it) }
    }

    /**
     * Matches only unread rows that are not marked for deletion. An already-read alert keeps its
     * old status and timestamp, and a pending delete is never turned back into a read.
     */
    override fun markAlertAsRead(alertId: AlertId, syncTimestamp: Long) {
        database.update(
            tableName = table.name,
            values = DatabaseColumnContentValues().apply {
                put(AlertTable.READ, 1)
                put(AlertTable.SYNC_STATUS, AlertSyncStatus.READ.name)
                put(AlertTable.SYNC_TIMESTAMP, syncTimestamp)
            },
            whereClause = "${AlertTable.ALERT_ID} = ? AND ${AlertTable.READ} = 0 AND ${AlertTable.SYNC_STATUS} != ?",
            whereArgs = arrayOf(alertId.id, AlertSyncStatus.DELETE.name),
        )
    }

    /**
     * All ids share one timestamp from the same clock reading. Any prior status, including READ,
     * becomes DELETE, and ids with no row change nothing.
     */
    override fun markAlertsForDeletion(alertIds: List<AlertId>) = inTransaction {
        val now = currentTimeProvider.currentTime()
        alertIds.forEach { alertId ->
            database.update(
                tableName = table.name,
                values = DatabaseColumnContentValues().apply {
                    put(AlertTable.SYNC_STATUS, AlertSyncStatus.DELETE.name)
                    put(AlertTable.SYNC_TIMESTAMP, now)
                },
                whereClause = "${AlertTable.ALERT_ID} = ?",
                whereArgs = arrayOf(alertId.id),
            )
        }
    }

    /**
     * Removes the row whatever its sync status.
     */
    override fun deleteAlertById(alertId: AlertId) {
        database.delete(table.name, "${AlertTable.ALERT_ID} = ?", arrayOf(alertId.id))
    }

    /**
     * Sets NONE only when the stored timestamp is not later than the given one. For example, a
     * change sent with timestamp 100 and acknowledged after a deletion was marked at 150 leaves
     * the row pending, because 150 is greater than 100.
     */
    override fun markAlertAsNotPending(alertId: AlertId, syncTimestamp: Long) {
        database.update(
            tableName = table.name,
            values = DatabaseColumnContentValues().apply {
                put(AlertTable.SYNC_STATUS, AlertSyncStatus.NONE.name)
            },
            whereClause = "${AlertTable.ALERT_ID} = ? AND ${AlertTable.SYNC_TIMESTAMP} <= ?",
            whereArgs = arrayOf(alertId.id, syncTimestamp.toString()),
        )
    }

    /**
     * Ordered by SENT_AT descending, so the newest alert comes first.
     */
    private fun readAll(): List<Alert> =
        database.query(table.name, table.columns, null, null, null, null, "${AlertTable.SENT_AT} DESC").mapRows { asAlert() }

    /**
     * Copies the model's own sync status and timestamp, so setAlerts stores whatever the
     * server-side list supplies for them.
     */
    private fun Alert.toValues() = DatabaseColumnContentValues().apply {
        put(AlertTable.ALERT_ID, id.id)
        put(AlertTable.ALERT_TYPE, alertType)
        put(AlertTable.TITLE, title)
        put(AlertTable.MESSAGE, message)
        put(AlertTable.EXPIRES_AT, expiresAt)
        put(AlertTable.SENT_AT, sentAt)
        put(AlertTable.READ, if (read) 1 else 0)
        put(AlertTable.DEEP_LINK, deepLink)
        put(AlertTable.SYNC_STATUS, syncStatus.name)
        put(AlertTable.VALID_UNTIL, validUntil)
        put(AlertTable.SYNC_TIMESTAMP, syncTimestamp)
    }

    /**
     * beginTransaction runs before the try, so endTransaction runs only for a transaction that
     * actually began. Success is marked only if the block returns without throwing.
     */
    private fun inTransaction(block: () -> Unit) {
        val database = database
        database.beginTransaction()
        try {
            block()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /**
     * valueOf throws if a stored sync status name is unknown. READ is true only for exactly 1.
     */
    private fun Cursor.asAlert() = Alert(
        id = AlertId(getString(AlertTable.ALERT_ID)),
        alertType = getString(AlertTable.ALERT_TYPE),
        title = getString(AlertTable.TITLE),
        message = getString(AlertTable.MESSAGE),
        expiresAt = getLong(AlertTable.EXPIRES_AT),
        sentAt = getLong(AlertTable.SENT_AT),
        read = getInt(AlertTable.READ) == 1,
        deepLink = getNullableString(AlertTable.DEEP_LINK),
        syncStatus = AlertSyncStatus.valueOf(getString(AlertTable.SYNC_STATUS)),
        validUntil = getLong(AlertTable.VALID_UNTIL),
        syncTimestamp = getLong(AlertTable.SYNC_TIMESTAMP),
    )
}
