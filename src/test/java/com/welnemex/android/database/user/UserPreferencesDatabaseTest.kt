/*
 * Tests the user-preferences cache, where a local change stays pending until a sync marks it done.
 * The DAO stamps each local change with the clock's time. Marking with a sync timestamp clears the
 * pending state only if no later change was made, and server values apply only while nothing is
 * pending.
 */
package com.welnemex.android.database.user

import com.welnemex.android.database.TestSchedulers
import com.welnemex.android.database.databaseManager
import com.welnemex.android.user.model.UserPreferences
import com.welnemex.android.user.model.UserPreferencesSyncStatus
import com.welnemex.android.utils.DateUtil
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class UserPreferencesDatabaseTest {
    /**
     * Both clock methods read now each time they are called, so assigning it during a test moves
     * the DAO's clock.
     */
    private var now = 1_000L
    private val clock = object : DateUtil.CurrentTimeProvider {
        override fun currentTime() = now
        override fun elapsedRealtime() = now
    }
    private val table = UserPreferencesTable(TestSchedulers)
    private val preferences = SqliteUserPreferencesLocalDataSource(
        SqliteUserPreferencesDao(databaseManager(UUID.randomUUID(), listOf(table)), table, clock),
    )

    @Test
    fun aLocalChangeIsPendingUntilItsSyncIsMarked() = runBlocking {
        // Before any write, the running balance is off.
        assertEquals(false, preferences.observeUserPreferences().first().runningBalanceEnabled)

        preferences.setRunningBalanceEnabled(true)
        // The change is recorded as UPDATED and stamped with the current time, 1000.
        assertEquals(UserPreferences(true, UserPreferencesSyncStatus.UPDATED, 1_000), preferences.userPreferencesWithPendingStatus().first())

        preferences.markUserPreferencesAsNotPending(syncTimestamp = 1_000)
        // The sync time 1000 matches the change time, so nothing is pending any more and the value
        // stays true.
        assertNull(preferences.userPreferencesWithPendingStatus().first())
        assertEquals(true, preferences.observeUserPreferences().first().runningBalanceEnabled)
    }

    @Test
    fun serverPreferencesDoNotOverwriteAPendingChange() = runBlocking {
        preferences.setRunningBalanceEnabled(true)
        preferences.updateNonPendingUserPreferences(UserPreferences(false, UserPreferencesSyncStatus.NONE, 500))
        // While the change is pending, the server's false is ignored.
        assertEquals(true, preferences.observeUserPreferences().first().runningBalanceEnabled)

        preferences.markUserPreferencesAsNotPending(syncTimestamp = 1_000)
        preferences.updateNonPendingUserPreferences(UserPreferences(false, UserPreferencesSyncStatus.NONE, 500))
        // Once the change is no longer pending, the same server value is applied.
        assertEquals(false, preferences.observeUserPreferences().first().runningBalanceEnabled)
    }

    @Test
    fun aChangeMadeAfterTheSyncStartedStaysPending() = runBlocking {
        preferences.setRunningBalanceEnabled(true)
        now = 2_000
        preferences.setRunningBalanceEnabled(false)

        preferences.markUserPreferencesAsNotPending(syncTimestamp = 1_000)

        // The last change was at 2000, after the sync time 1000, so it stays UPDATED.
        assertEquals(UserPreferencesSyncStatus.UPDATED, preferences.userPreferencesWithPendingStatus().first()?.syncStatus)
    }
}
