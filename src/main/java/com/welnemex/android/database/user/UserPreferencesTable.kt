/*
 * Declares the SQLite table that SqliteUserPreferencesDao reads and writes: its name and the three
 * columns its query selects.
 */
package com.welnemex.android.database.user

import com.welnemex.android.database.framework.column.DatabaseColumn
import com.welnemex.android.database.framework.column.DatabaseColumnType
import com.welnemex.android.database.framework.table.DatabaseTable
import com.welnemex.android.utils.SchedulerProvider
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The user's preferences: one row, with its sync status (a UserPreferencesSyncStatus name) and the
 * time of its last local change.
 */
@Singleton
class UserPreferencesTable @Inject constructor(
    schedulerProvider: SchedulerProvider,
) : DatabaseTable(schedulerProvider) {
    override fun getName(): String = "user_preferences"

    /**
     * The DAO's query selects this array, but write and asUserPreferences name each column one by
     * one, so a new column needs adding there too.
     */
    override fun getColumns(): Array<DatabaseColumn> = arrayOf(RUNNING_BALANCE_ENABLED, SYNC_STATUS, SYNC_TIMESTAMP)

    companion object {
        val RUNNING_BALANCE_ENABLED = DatabaseColumn("runningBalanceEnabled", DatabaseColumnType.INTEGER)
        val SYNC_STATUS = DatabaseColumn("syncStatus", DatabaseColumnType.STRING)
        // Compared with <= in markUserPreferencesAsNotPending, so it is an INTEGER column for
        // numeric ordering.
        val SYNC_TIMESTAMP = DatabaseColumn("syncTimestamp", DatabaseColumnType.INTEGER)
    }
}
