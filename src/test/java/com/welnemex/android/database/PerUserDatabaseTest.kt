/*
 * Checks the token store over per-user databases built by databaseManager. Different users get
 * different database files. The migration storage records the configured version, and the JWT
 * written by one user survives closing the manager. JWT updates are ordered by a request number,
 * while a high-priority update overrides that order. Deleting the JWT is shown to leave the
 * time-based passcode configuration in place.
 */
package com.welnemex.android.database

import org.robolectric.RuntimeEnvironment
import com.welnemex.android.database.network.SqliteTokenDao
import com.welnemex.android.database.network.SqliteTokenLocalDataSource
import com.welnemex.android.database.network.TokenTable
import com.welnemex.android.database.framework.migration.DatabaseMigrationStorage
import com.welnemex.android.network.totp.TimeBasedPasscodeConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class PerUserDatabaseTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun eachUserHasItsOwnDatabaseAtTheConfiguredVersionThatOutlivesClosing() {
        val alice = UUID.randomUUID()
        val bob = UUID.randomUUID()
        // The first user's manager is kept so it can be closed. The DAO is given a new TokenTable
        // instance, not the one registered with the manager.
        val aliceManager = databaseManager(alice, listOf(TokenTable(TestSchedulers)))
        val aliceTokens = SqliteTokenLocalDataSource(SqliteTokenDao(aliceManager, TokenTable(TestSchedulers)))
        val bobTokens = databaseManager(bob, listOf(TokenTable(TestSchedulers))).let { SqliteTokenLocalDataSource(SqliteTokenDao(it, TokenTable(TestSchedulers))) }

        aliceTokens.updateJwt("alice-jwt", 1)
        // The read below still returns the value after closing, so it comes from the user's
        // database file.
        aliceManager.closeDatabase()

        assertEquals("alice-jwt", aliceTokens.jwt())
        // A second user id opens its own file, where no JWT was ever written.
        assertNull(bobTokens.jwt())
        // Migration storage is keyed by user id, the same key databaseManager uses.
        assertEquals(GripLibDatabaseConfiguration.VERSION, DatabaseMigrationStorage(context, alice).migratedVersion)
        assertEquals(true, context.getDatabasePath(GripLibDatabaseConfiguration.getDatabaseName(alice)).exists())
    }

    @Test
    fun aJwtFromAnOlderRequestDoesNotReplaceANewerOneButAHighPriorityJwtDoes() {
        val table = TokenTable(TestSchedulers)
        val tokens = SqliteTokenLocalDataSource(SqliteTokenDao(databaseManager(UUID.randomUUID(), listOf(table)), table))

        // The second write carries a lower number (100 after 200), so it does not replace the
        // stored JWT.
        tokens.updateJwt("newer", 200)
        tokens.updateJwt("older", 100)
        assertEquals("newer", tokens.jwt())

        // A high-priority write replaces the JWT even though its number, 50, is lower than the
        // stored 200.
        tokens.updateHighPriorityJwt("forced", 50)
        assertEquals("forced", tokens.jwt())
    }

    @Test
    fun deletingTheJwtKeepsTheTimeBasedPasscodeConfiguration() {
        val table = TokenTable(TestSchedulers)
        val tokens = SqliteTokenLocalDataSource(SqliteTokenDao(databaseManager(UUID.randomUUID(), listOf(table)), table))
        val totp = TimeBasedPasscodeConfiguration("secret", 30)

        tokens.updateTimeBasedPasscodeConfiguration(totp)
        tokens.updateJwt("jwt", 1)
        // Only the JWT is removed, and the passcode configuration read afterwards is unchanged.
        tokens.deleteJwt()

        assertNull(tokens.jwt())
        assertEquals(totp, tokens.timeBasedPasscodeConfiguration())
    }
}
