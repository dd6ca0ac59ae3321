/*
 * Declares the single-row token table for the database framework, with each column a shared
 * constant. SqliteTokenDao uses these constants both to query the row and to write it.
 */
package com.welnemex.android.database.network

import com.welnemex.android.database.framework.column.DatabaseColumn
import com.welnemex.android.database.framework.column.DatabaseColumnType
import com.welnemex.android.database.framework.table.DatabaseTable
import com.welnemex.android.utils.SchedulerProvider
import javax.inject.Inject
import javax.inject.Singleton

/**
 * One row: the current JWT with the time of the request that got it, and the time-based passcode
 * configuration.
 */
@Singleton
class TokenTable @Inject constructor(
    schedulerProvider: SchedulerProvider,
) : DatabaseTable(schedulerProvider) {
    override fun getName(): String = "tokens"

    override fun getColumns(): Array<DatabaseColumn> = arrayOf(
        JWT,
        JWT_TIMESTAMP,
        TOTP_SECRET,
        TOTP_INTERVAL,
    )

    companion object {
        val JWT = DatabaseColumn("jwt", DatabaseColumnType.STRING)
        // Time of the request that obtained the stored JWT; updateJwt compares new requests
        // against it, and it is null when no JWT is stored.
        val JWT_TIMESTAMP = DatabaseColumn("jwtTimestamp", DatabaseColumnType.INTEGER)
        val TOTP_SECRET = DatabaseColumn("totpSecret", DatabaseColumnType.STRING)
        // Stored as an integer and read back with getInt when the passcode configuration is built.
        val TOTP_INTERVAL = DatabaseColumn("totpInterval", DatabaseColumnType.INTEGER)
    }
}
