/*
 * Runs the user-settings use cases end to end. Each one reaches the stub server through a session
 * signed in as the seeded user, and those that keep local state write to a real SQLite user and
 * preferences store. That store is set up by adding a blank user entry to UserManager, opening a
 * database for its local id, and writing a user row with id u-1001. The server paths
 * profile/u-1001 and preferences/u-1001 use the same id. Tests check the use-case result, the
 * local row where there is one, and the server's stored object read back through
 * session.server.store.
 */
package com.welnemex.android.user

import arrow.core.Either
import arrow.core.right
import com.welnemex.android.database.TestSchedulers
import com.welnemex.android.database.databaseManager
import com.welnemex.android.database.user.SqliteUserDao
import com.welnemex.android.database.user.SqliteUserLocalDataSource
import com.welnemex.android.database.user.SqliteUserPreferencesDao
import com.welnemex.android.database.user.SqliteUserPreferencesLocalDataSource
import com.welnemex.android.database.user.UserPreferencesTable
import com.welnemex.android.database.user.UserTable
import com.welnemex.android.changeprocessor.ItemResult
import com.welnemex.android.password.network.PasswordApi
import com.welnemex.android.password.network.RetrofitPasswordNetworkService
import com.welnemex.android.password.network.UpdatePasswordBody
import com.welnemex.android.password.usecase.ChangePasswordUseCase
import com.welnemex.android.password.usecase.GetPasswordRulesResult
import com.welnemex.android.password.usecase.GetPasswordRulesUseCase
import com.welnemex.android.password.usecase.UpdatePasswordResult
import com.welnemex.android.password.usecase.ValidatePasswordResult
import com.welnemex.android.password.usecase.ValidatePasswordUseCase
import com.welnemex.android.sharedpreferences.SharedPreferencesEtagRepository
import com.welnemex.android.user.model.UserVo
import com.welnemex.android.user.network.ChangeUsernameResult
import com.welnemex.android.user.network.UpdateUserEmailResult
import com.welnemex.android.user.network.UserActivityRequest
import com.welnemex.android.user.network.UserApi
import com.welnemex.android.user.network.UserProfileSuccess
import com.welnemex.android.user.network.ValidateUsernameResult
import com.welnemex.android.user.persistence.UserManager
import com.welnemex.android.user.usecase.ChangeUsernameUseCase
import com.welnemex.android.user.usecase.GetUsernameRulesUseCase
import com.welnemex.android.user.usecase.PostUserActivityUseCase
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.user.usecase.SyncUserPreferencesUseCase
import com.welnemex.android.user.usecase.UpdatePreferredNameUseCase
import com.welnemex.android.user.usecase.UpdateUserEmailUseCase
import com.welnemex.android.user.usecase.UpdateUserProfileUseCase
import com.welnemex.android.user.usecase.UserPreferencesChangeProcessor
import com.welnemex.android.user.usecase.ValidateUsernameUseCase
import com.welnemex.android.utils.DateUtil
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The signed-in user's own edits: names, username, profile, preferences and activity. */
@RunWith(RobolectricTestRunner::class)
class UserJobsTest {
    /**
     * Signed in while the test class is constructed, before any test makes a request.
     */
    private val session = StubServerSession().apply { signInSeededUser() }
    private val context = RuntimeEnvironment.getApplication()
    private val userManager = UserManager(context)
    /**
     * The blank entry supplies the local id that keys both the database and the etag store used in
     * the preferences test.
     */
    private val entry = userManager.createBlankUserEntry().also { userManager.addUser(it) }
    private val userTable = UserTable(TestSchedulers)
    private val preferencesTable = UserPreferencesTable(TestSchedulers)
    private val database = databaseManager(entry.localId, listOf(userTable, preferencesTable))
    private val userDao = SqliteUserDao(userManager, entry.localId, database, userTable)
    /**
     * Seeds the local user row that the current-user lookup returns; its id matches the server
     * objects the tests read.
     */
    private val users = SqliteUserLocalDataSource(userDao).also { userDao.updateUser(UserVo(welnemexId = "u-1001", username = "jordan")) }
    private val currentUser = RequireCurrentUserUseCase(users)
    private val api = session.retrofit.create(UserApi::class.java)

    @After
    fun tearDown() = session.close()

    @Test
    fun editThePreferredName() = runBlocking {
        val update = UpdatePreferredNameUseCase(api, session.errorHandler, currentUser, userDao, session.dispatchers)
        // A successful update writes both the local row and the server profile.
        assertEquals(UpdatePreferredNameUseCase.Result.SUCCESS, update.run("Jo"))
        assertEquals("Jo", users.getUser()?.preferredName)
        assertEquals("Jo", serverProfile()["preferredName"]?.jsonPrimitive?.content)

        // A rejected name leaves the earlier local value in place.
        assertEquals(UpdatePreferredNameUseCase.Result.DISALLOWED_CHARACTERS_ERROR, update.run("J0 <b>"))
        assertEquals("Jo", users.getUser()?.preferredName)
    }

    @Test
    fun changeTheUsernameWithinTheRules() = runBlocking {
        val usernames = KtorUsernameNetworkService(currentUser, session.ktor, session.errorHandler)
        // The server gives two username rules, and a rejected name reports the rules it failed by
        // their text.
        assertEquals(2, (GetUsernameRulesUseCase(usernames, session.dispatchers).run(Unit) as Either.Right).value.size)
        assertEquals(
            ValidateUsernameResult.UsernameInvalid(listOf("6 to 20 characters", "Not already taken")),
            ValidateUsernameUseCase(usernames, session.dispatchers).run("casey"),
        )

        // The new username reaches the server profile; the local row is not checked here.
        assertEquals(ChangeUsernameResult.Success, ChangeUsernameUseCase(usernames, session.dispatchers).run("jordan.r"))
        assertEquals("jordan.r", serverProfile()["username"]?.jsonPrimitive?.content)
    }

    @Test
    fun changeThePasswordFromSettings() = runBlocking {
        val passwords = RetrofitPasswordNetworkService(session.retrofit.create(PasswordApi::class.java), session.errorHandler)
        assertEquals(3, (GetPasswordRulesUseCase(passwords, session.dispatchers).run(Unit) as GetPasswordRulesResult.Success).rules.size)
        assertEquals(ValidatePasswordResult.PasswordValid, ValidatePasswordUseCase(passwords, session.dispatchers).run("Harbor-2025"))

        val change = ChangePasswordUseCase(passwords, session.dispatchers)
        // The first two calls share one current password: the first new password is refused with
        // no rules listed and the second is accepted. The third call uses a current password
        // different from the one validated above and gets the same refusal as the first.
        assertEquals(UpdatePasswordResult.PasswordInvalid(true, emptyList()), change.run(UpdatePasswordBody("Harbor-2025", "Sunrise-2025")))
        assertEquals(UpdatePasswordResult.Success, change.run(UpdatePasswordBody("Harbor-2025", "Sunrise-2024")))
        assertEquals(UpdatePasswordResult.PasswordInvalid(true, emptyList()), change.run(UpdatePasswordBody("Harbor-2026", "Sunrise-2024")))
    }

    @Test
    fun editTheProfileAndEmail() = runBlocking {
        val profiles = KtorUserProfileNetworkService(session.ktor, session.errorHandler)
        val params = UpdateUserProfileUseCase.Params("jr@example.com", "Jordan", "Reyes-Kim", "5551234567")
        // The profile update lands in the local user row and in the server profile.
        assertEquals(UserProfileSuccess.right(), UpdateUserProfileUseCase(currentUser, users, profiles, session.dispatchers).run(params))
        assertEquals("Reyes-Kim", users.getUser()?.lastName)
        assertEquals("5551234567", serverProfile()["phoneNumber"]?.jsonPrimitive?.content)

        val email = UpdateUserEmailUseCase(currentUser, userDao, profiles, session.dispatchers)
        // A malformed address gives GenericFailure and leaves the stored email alone; a valid one
        // is then stored locally.
        assertEquals(UpdateUserEmailResult.GenericFailure, email.run("not-an-email"))
        assertEquals(UpdateUserEmailResult.Success, email.run("jordan@example.org"))
        assertEquals("jordan@example.org", users.getUser()?.email)
    }

    @Test
    fun preferencesSyncDownAndUp() = runBlocking {
        // Fixed clock, so the lastUpdated value the push sends is a known 2000.
        val clock = object : DateUtil.CurrentTimeProvider {
            override fun currentTime() = 2_000L
            override fun elapsedRealtime() = 2_000L
        }
        val preferences = SqliteUserPreferencesLocalDataSource(SqliteUserPreferencesDao(database, preferencesTable, clock))
        // Seeds the server preferences with lastUpdated 1000, older than the 2000 the local clock
        // will give.
        session.server.store.setObj("preferences/u-1001", buildJsonObject { put("runningBalanceEnabled", true); put("lastUpdated", 1_000) })

        // The sync down gets the etag store keyed by this device's local id and the session's
        // recording bus.
        val down = SyncUserPreferencesUseCase(api, session.errorHandler, currentUser, preferences, SharedPreferencesEtagRepository(context, entry.localId), session.bus)
        assertEquals(SyncUserPreferencesUseCase.Result.Success, down.run())
        assertEquals(true, preferences.observeUserPreferences().first().runningBalanceEnabled)

        // The local change marks the preferences pending, which fetchPending below depends on.
        preferences.setRunningBalanceEnabled(false)
        val up = UserPreferencesChangeProcessor(currentUser, api, preferences, session.errorHandler)
        assertEquals(ItemResult.SUCCESS, up.processItem(preferences.fetchPending()))
        // After a successful push the pending row is cleared, and the server holds false with
        // lastUpdated 2000 from the fixed clock.
        assertNull(preferences.userPreferencesWithPendingStatus().first())
        assertEquals("false", session.server.store.obj("preferences/u-1001")?.get("runningBalanceEnabled")?.jsonPrimitive?.content)
        assertEquals("2000", session.server.store.obj("preferences/u-1001")?.get("lastUpdated")?.jsonPrimitive?.content)
    }

    @Test
    fun postTheUsersActivity() = runBlocking {
        PostUserActivityUseCase(api, session.errorHandler, session.dispatchers).run(UserActivityRequest("appOpened"))
        // The activity is the only entry in the server's userActivity list.
        assertEquals("appOpened", session.server.store.list("userActivity").single()["activity"]?.jsonPrimitive?.content)
    }

    /**
     * Reads the current pending preferences; the !! throws and fails the test if nothing is
     * pending.
     */
    private suspend fun SqliteUserPreferencesLocalDataSource.fetchPending() = userPreferencesWithPendingStatus().first()!!

    /**
     * Reads the server profile object for u-1001; the !! fails the test if the server has none.
     */
    private fun serverProfile(): JsonObject = session.server.store.obj("profile/u-1001")!!
}
