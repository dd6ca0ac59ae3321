/*
 * Stores the app's tokens in one table row: the JWT with the timestamp of the request that got it,
 * and the time-based passcode secret and interval. Every write goes through write, which updates
 * the table with no where clause or inserts when needed, so it always targets the single row. The
 * JWT methods are @Synchronized, which makes the read, compare and write in updateJwt atomic
 * against other JWT writes on this instance.
 */
package com.welnemex.android.database.network

import com.welnemex.android.database.framework.AndroidDatabase
import com.welnemex.android.database.framework.AndroidDatabaseManager
import com.welnemex.android.database.framework.column.DatabaseColumnContentValues
import com.welnemex.android.database.framework.util.getInt
import com.welnemex.android.database.framework.util.getNullableLong
import com.welnemex.android.database.framework.util.getNullableString
import com.welnemex.android.database.framework.util.getString
import com.welnemex.android.database.framework.util.singleRow
import com.welnemex.android.network.persistence.TokenDao
import com.welnemex.android.network.totp.TimeBasedPasscodeConfiguration

/**
 * A JWT replaces the stored one only when its request was made no earlier than the stored one's,
 * so the answer to an older request can't undo a newer token. A high-priority JWT always
 * replaces it.
 */
class SqliteTokenDao(
    private val databaseManager: AndroidDatabaseManager,
    private val tokenTable: TokenTable,
) : TokenDao {
    private val database: AndroidDatabase
        get() = databaseManager.database

    override fun jwt(): String? = readRow { getNullableString(TokenTable.JWT) }

    override fun timeBasedPasscodeConfiguration(): TimeBasedPasscodeConfiguration? = readRow {
        // A null secret means no configuration has been stored, so null is returned; otherwise the
        // secret and interval together build the configuration.
        getNullableString(TokenTable.TOTP_SECRET)?.let { TimeBasedPasscodeConfiguration(getString(TokenTable.TOTP_SECRET), getInt(TokenTable.TOTP_INTERVAL)) }
    }

    @Synchronized
    override fun updateJwt(jwt: String, requestTimestamp: Long) {
        val storedTimestamp = readRow { getNullableLong(TokenTable.JWT_TIMESTAMP) }
        // Ties win. With a stored timestamp of 200, a request at 150 is dropped and one at 200
        // replaces it. A null stored timestamp, whether never set or deleted, accepts any request.
        if (storedTimestamp == null || requestTimestamp >= storedTimestamp) {
            updateHighPriorityJwt(jwt, requestTimestamp)
        }
    }

    @Synchronized
    override fun updateHighPriorityJwt(jwt: String, timestamp: Long) = write {
        put(TokenTable.JWT, jwt)
        put(TokenTable.JWT_TIMESTAMP, timestamp)
    }

    @Synchronized
    override fun deleteJwt() = write {
        // Clearing the timestamp as well lets the next updateJwt succeed whatever its request
        // time.
        putNull(TokenTable.JWT)
        putNull(TokenTable.JWT_TIMESTAMP)
    }

    override fun updateTimeBasedPasscodeConfiguration(configuration: TimeBasedPasscodeConfiguration) = write {
        put(TokenTable.TOTP_SECRET, configuration.secret)
        put(TokenTable.TOTP_INTERVAL, configuration.interval)
    }

    private fun <T> readRow(read: android.database.Cursor.() -> T?): T? =
        database.query(tokenTable.name, tokenTable.columns, null, null, null, null, null).singleRow(read)

    private fun write(values: DatabaseColumnContentValues.() -> Unit) {
        // The null where clause applies the values to every row of the table, which is the one
        // token row.
        database.updateOrInsert(tokenTable.name, DatabaseColumnContentValues().apply(values), null, null)
    }
}
