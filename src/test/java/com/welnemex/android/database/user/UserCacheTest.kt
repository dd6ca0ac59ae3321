/*
 * Tests the user cache. A blank UserManager entry is created and registered, and its localId keys
 * both the user DAO and its database manager. Writes through the DAO or the data source are also
 * reflected in the manager's entry, as the last check of the first test shows.
 */
package com.welnemex.android.database.user

import arrow.core.None
import arrow.core.Some
import com.welnemex.android.database.TestSchedulers
import com.welnemex.android.database.databaseManager
import com.welnemex.android.user.model.Address
import com.welnemex.android.user.model.UserVo
import com.welnemex.android.user.persistence.UserManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.time.Instant

@RunWith(RobolectricTestRunner::class)
class UserCacheTest {
    private val userManager = UserManager(RuntimeEnvironment.getApplication())
    /**
     * The entry must exist before the DAO is built, because the DAO is given its localId.
     */
    private val entry = userManager.createBlankUserEntry().also { userManager.addUser(it) }
    private val table = UserTable(TestSchedulers)
    private val userDao = SqliteUserDao(userManager, entry.localId, databaseManager(entry.localId, listOf(table)), table)

    @Test
    fun theSignedInUserIsStoredAndItsEditsAreKept() = runBlocking {
        val users = SqliteUserLocalDataSource(userDao)
        // There is no current user until the first write.
        assertEquals(None, userDao.readCurrentUser())

        users.updateUser(UserVo(welnemexId = "w1", username = "ann", email = "a@example.test"))
        userDao.updateUserAddress(Address("1 Main St", null, "Town", "ST", "12345"))
        // The address and preferred-name updates are merged into the stored user rather than
        // replacing it.
        userDao.updateUserPreferredName("Annie")

        assertEquals(
            UserVo(welnemexId = "w1", username = "ann", email = "a@example.test", address = Address("1 Main St", null, "Town", "ST", "12345"), preferredName = "Annie"),
            users.getUser(),
        )
        assertEquals("w1", userDao.requireCurrentUserWelnemexId())
        // The UserManager entry now reports the same Welnemex id.
        assertEquals(Some("w1"), userManager.getUser(entry.localId).flatMap { it.userId() })
    }

    @Test
    fun aUserFromTheServerKeepsThePasscodeSetOnThisDevice() {
        userDao.updateUser(UserVo(welnemexId = "w1", firstName = "Ann"))
        userDao.updateUserPasscode("1234")

        // This second update from the server has the same id and a new first name, and it has no
        // passcode.
        userDao.updateUser(UserVo(welnemexId = "w1", firstName = "Anne"))

        // The new first name is stored, and the passcode set on this device is kept.
        assertEquals(UserVo(welnemexId = "w1", firstName = "Anne", passcode = "1234"), userDao.readCurrentUser().orNull())
    }

    @Test
    fun thePaymentsSyncMarkIsKeptOnTheUserRow() = runBlocking {
        val updatedSince = SqliteUpdatedSinceLocalDataSource(userDao)
        userDao.updateUser(UserVo(welnemexId = "w1"))
        // The payments mark is null until it is set.
        assertEquals(null, updatedSince.getPaymentsUpdatedSince())

        updatedSince.updatePaymentsUpdatedSince(Instant.ofEpochMilli(1_234))

        // An Instant of 1234 ms reads back equal.
        assertEquals(Instant.ofEpochMilli(1_234), updatedSince.getPaymentsUpdatedSince())
    }
}
