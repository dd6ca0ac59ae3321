/*
 * Creates a user's database at version 192 with only the entitlements table and one row, then
 * closes it. It reopens the same file at the configured version with the organization users table
 * added, so the upgrade from 192 runs on reopening. The assertions then depend on what the upgrade
 * steps did to each table, as the comment there records.
 */
package com.welnemex.android.database

import com.welnemex.android.database.entitlements.UserEntitlementsTable
import com.welnemex.android.database.framework.column.DatabaseColumnContentValues
import com.welnemex.android.database.framework.util.getNullableString
import com.welnemex.android.database.framework.util.mapRows
import com.welnemex.android.database.organization.OrganizationUserTable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class SchemaUpgradeTest {
    @Test
    fun anOlderDatabaseIsBroughtToTheConfiguredVersionOneStepAtATime() {
        val user = UUID.randomUUID()
        val entitlements = UserEntitlementsTable(TestSchedulers)
        // Opening at 192 creates that schema. The row inserted next is expected to be gone after
        // the upgrade.
        val old = databaseManager(user, listOf(entitlements), version = 192)
        old.database.insert(entitlements.name, DatabaseColumnContentValues().apply {
            put(UserEntitlementsTable.ENTITLEMENT, 1)
            put(UserEntitlementsTable.USER_ID, "u1")
        })
        // Closing lets the next manager open the same per-user file and run the upgrade.
        old.closeDatabase()

        val organizationUsers = OrganizationUserTable(TestSchedulers)
        // The same user id gives the same database name, so this is an upgrade, not a new
        // database.
        val database = databaseManager(user, listOf(entitlements, organizationUsers)).database
        // This insert writes the EMAIL column, which must exist after the upgrade.
        database.insert(organizationUsers.name, DatabaseColumnContentValues().apply {
            put(OrganizationUserTable.USER_ID, "u2")
            put(OrganizationUserTable.EMAIL, "u2@example.test")
        })

        // 193 rebuilt the entitlements table, 193 and 194 built the organization users with their email.
        assertEquals(0, database.query(entitlements.name, entitlements.columns, null, null, null, null, null).count)
        // mapRows reads EMAIL from each row, so the list holds exactly the one inserted address.
        assertEquals(
            listOf("u2@example.test"),
            database.query(organizationUsers.name, organizationUsers.columns, null, null, null, null, null)
                .mapRows { getNullableString(OrganizationUserTable.EMAIL) },
        )
    }
}
