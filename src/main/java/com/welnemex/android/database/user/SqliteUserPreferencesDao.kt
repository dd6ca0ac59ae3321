/*
 * Keeps the user's preferences in SQLite along with whether a local edit still awaits sync. Local
 * edits stamp the row UPDATED with the current time, server copies are skipped while such an edit
 * is stored, and markUserPreferencesAsNotPending clears the mark for rows stamped no later than a
 * given time. Both update paths read and then write inside inTransaction.
 */
package com.welnemex.android.database.user

import android.database.Cursor
import com.welnemex.android.database.framework.AndroidDatabase
import com.welnemex.android.database.framework.AndroidDatabaseManager
import com.welnemex.android.database.framework.column.DatabaseColumnContentValues
import com.welnemex.android.database.framework.table.flowingRead
import com.welnemex.android.database.framework.util.getInt
import com.welnemex.android.database.framework.util.getLong
import com.welnemex.android.database.framework.util.getString
import com.welnemex.android.database.framework.util.singleRow
import com.welnemex.android.user.model.UserPreferences
import com.welnemex.android.user.model.UserPreferencesSyncStatus
import com.welnemex.android.user.persistence.UserPreferencesDao
import com.welnemex.android.utils.DateUtil
import kotlinx.coroutines.flow.Flow

class SqliteUserPreferencesDao(
    private val databaseManager: AndroidDatabaseManager,
    private val table: UserPreferencesTable,
    private val currentTimeProvider: DateUtil.CurrentTimeProvider,
) : UserPreferencesDao {
    private val database: AndroidDatabase get() = databaseManager.database

    override fun observeUserPreferences(): Flow<UserPreferences?> = table.flowingRead { read() }

    override fun updateNonPendingUserPreferences(userPreferences: UserPreferences) = inTransaction {
        // A stored UPDATED row is kept, so a server copy can't overwrite an unsynced local edit; a
        // null read or any other status lets the copy through.
        if (read()?.syncStatus != UserPreferencesSyncStatus.UPDATED) write(userPreferences)
    }

    override fun updatePendingUserPreferences(update: (UserPreferences) -> UserPreferences) = inTransaction {
        // With nothing stored, the edit starts from DEFAULT_USER_PREFERENCES.
        val current = read() ?: DEFAULT_USER_PREFERENCES
        write(
            update(current).copy(
                syncStatus = UserPreferencesSyncStatus.UPDATED,
                syncTimestamp = currentTimeProvider.currentTime(),
            ),
        )
    }

    /**
     * With a row stamped 1000, a call with 1000 sets NONE and a call with 900 leaves it UPDATED,
     * so an edit newer than the synced time stays pending.
     */
    override fun markUserPreferencesAsNotPending(syncTimestamp: Long) {
        database.update(
            tableName = table.name,
            values = DatabaseColumnContentValues().apply {
                put(UserPreferencesTable.SYNC_STATUS, UserPreferencesSyncStatus.NONE.name)
            },
            whereClause = "${UserPreferencesTable.SYNC_TIMESTAMP} <= ?",
            whereArgs = arrayOf(syncTimestamp.toString()),
        )
    }

    private fun read(): UserPreferences? =
        database.query(table.name, table.columns, null, null, null, null, null).singleRow { asUserPreferences() }

    private fun write(userPreferences: UserPreferences) {
        val values = DatabaseColumnContentValues().apply {
            // Stored as 1 or 0; asUserPreferences reads back true only for 1.
            put(UserPreferencesTable.RUNNING_BALANCE_ENABLED, if (userPreferences.runningBalanceEnabled) 1 else 0)
            // Stored by enum name for valueOf in asUserPreferences; renaming a constant makes
            // valueOf throw on rows stored under the old name.
            put(UserPreferencesTable.SYNC_STATUS, userPreferences.syncStatus.name)
            put(UserPreferencesTable.SYNC_TIMESTAMP, userPreferences.syncTimestamp)
        }
        database.updateOrInsert(table.name, values, null, null)
    }

    private fun inTransaction(block: () -> Unit) {
        // Captured once because the getter asks databaseManager on each access, and begin, mark
        // and end must use one instance.
        val database = database
        database.beginTransaction()
        try {
            block()
            // Skipped if block throws; endTransaction still runs in finally and leaves the
            // transaction unmarked.
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    private fun Cursor.asUserPreferences() = UserPreferences(
        runningBalanceEnabled = getInt(UserPreferencesTable.RUNNING_BALANCE_ENABLED) == 1,
        syncStatus = UserPreferencesSyncStatus.valueOf(getString(UserPreferencesTable.SYNC_STATUS)),
        syncTimestamp = getLong(UserPreferencesTable.SYNC_TIMESTAMP),
    )

    companion object {
        /**
         * What is read while no preferences are stored, as the server's defaults.
         */
        val DEFAULT_USER_PREFERENCES = UserPreferences(
            runningBalanceEnabled = false,
            syncStatus = UserPreferencesSyncStatus.NONE,
            syncTimestamp = 0,
        )
    }
}
