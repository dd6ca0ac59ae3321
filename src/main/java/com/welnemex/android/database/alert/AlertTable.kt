/*
 * Declares the alerts table's name and columns. The alert DAO uses them to store each alert
 * together with its sync state and the timestamp it compares before clearing that state.
 */
package com.welnemex.android.database.alert

import com.welnemex.android.database.framework.column.DatabaseColumn
import com.welnemex.android.database.framework.column.DatabaseColumnType
import com.welnemex.android.database.framework.table.DatabaseTable
import com.welnemex.android.utils.SchedulerProvider
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The inbox alerts, one row each, with the local change still to send (an AlertSyncStatus name)
 * and the time it was made.
 */
@Singleton
class AlertTable @Inject constructor(
    schedulerProvider: SchedulerProvider,
) : DatabaseTable(schedulerProvider) {
    /**
     * The name the alert DAO queries, updates and deletes against.
     */
    override fun getName(): String = "alerts"

    override fun getColumns(): Array<DatabaseColumn> = arrayOf(
        ALERT_ID, ALERT_TYPE, TITLE, MESSAGE, EXPIRES_AT, SENT_AT, READ, DEEP_LINK, SYNC_STATUS, VALID_UNTIL, SYNC_TIMESTAMP,
    )

    companion object {
        // Not declared unique. The DAO avoids duplicate rows because setAlerts skips ids that
        // still have a pending row and deletes the synced rows before inserting.
        val ALERT_ID = DatabaseColumn("alertId", DatabaseColumnType.STRING)
        val ALERT_TYPE = DatabaseColumn("alertType", DatabaseColumnType.STRING)
        val TITLE = DatabaseColumn("title", DatabaseColumnType.STRING)
        val MESSAGE = DatabaseColumn("message", DatabaseColumnType.STRING)
        val EXPIRES_AT = DatabaseColumn("expiresAt", DatabaseColumnType.INTEGER)
        // Reads sort on this column, newest first.
        val SENT_AT = DatabaseColumn("sentAt", DatabaseColumnType.INTEGER)
        // Stored as 1 or 0. markAlertAsRead only matches rows where this is 0.
        val READ = DatabaseColumn("read", DatabaseColumnType.INTEGER)
        val DEEP_LINK = DatabaseColumn("deepLink", DatabaseColumnType.STRING)
        val SYNC_STATUS = DatabaseColumn("syncStatus", DatabaseColumnType.STRING)
        val VALID_UNTIL = DatabaseColumn("validUntil", DatabaseColumnType.INTEGER)
        // markAlertAsNotPending clears the pending status only when this value is not later than
        // the timestamp it is given.
        val SYNC_TIMESTAMP = DatabaseColumn("syncTimestamp", DatabaseColumnType.INTEGER)
    }
}
