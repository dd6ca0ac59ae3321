/*
 * Defines the userEntitlements table, which holds pairs of entitlement number and user id.
 * getColumns and getConstraints describe the table to the DatabaseTable framework. upgradeDatabase
 * acts only at version 193, where it drops and recreates the table by hand.
 */
package com.welnemex.android.database.entitlements

import com.welnemex.android.database.framework.AndroidDatabase
import com.welnemex.android.database.framework.column.DatabaseColumn
import com.welnemex.android.database.framework.column.DatabaseColumnType
import com.welnemex.android.database.framework.table.DatabaseTable
import com.welnemex.android.utils.SchedulerProvider
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class UserEntitlementsTable @Inject constructor(
    schedulerProvider: SchedulerProvider
) : DatabaseTable(schedulerProvider) {
    override fun getName() = "userEntitlements"

    override fun getColumns(): Array<DatabaseColumn> {
        return arrayOf(
            ENTITLEMENT, USER_ID
        )
    }

    override fun getConstraints(): Array<String> {
        // When an identical (entitlement, userID) pair is inserted again, the old row is replaced,
        // so each pair is stored at most once.
        return arrayOf("UNIQUE ($ENTITLEMENT, $USER_ID) ON CONFLICT REPLACE")
    }

    override fun upgradeDatabase(
        database: AndroidDatabase,
        newVersion: Int
    ) {
        // Every other version is a no-op. At 193 all stored entitlements are discarded.
        if (newVersion == 193) {
            // Rebuild the table from scratch.
            database.execSQL("DROP TABLE IF EXISTS userEntitlements")
            // This schema must stay in step with ENTITLEMENT, USER_ID and the constraint above.
            database.execSQL(
                """
                CREATE TABLE userEntitlements (
                    entitlement integer,
                    userID text,
                    UNIQUE (entitlement, userID) ON CONFLICT REPLACE
                )
                """.trimIndent()
            )
        }
    }


    companion object {
        val ENTITLEMENT = DatabaseColumn("entitlement", DatabaseColumnType.INTEGER)
        val USER_ID = DatabaseColumn("userID", DatabaseColumnType.STRING)
    }
}
