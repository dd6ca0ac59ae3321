/*
 * Builds SignInAggregationUserProfileViewModel from real use cases over a StubServerSession with
 * the seeded user signed in and a per-test encrypted SQLite user database, then drives it through
 * its change and save calls. start must run first: it subscribes to navigateForward and waits
 * until the initial load ends, after which the view state holds the stored user. await polls while
 * draining the main looper, since results are posted on Dispatchers.Main. The tests then read both
 * the server's store and the session's stored user to see where the profile landed.
 */
package com.welnemex.grip.user.profile

import android.content.Context
import android.os.Looper
import coil.ImageLoader
import com.welnemex.android.database.encryption.DatabaseEncryptionKeyGenerator
import com.welnemex.android.database.framework.AndroidDatabaseFields
import com.welnemex.android.database.framework.AndroidDatabaseManager
import com.welnemex.android.database.framework.TableRegistry
import com.welnemex.android.database.framework.builder.DatabaseBuilderManager
import com.welnemex.android.database.framework.listener.OnDatabaseNotCreatedListener
import com.welnemex.android.database.framework.migration.DatabaseMigrationStorage
import com.welnemex.android.database.framework.migration.EncryptedDatabaseMigration
import com.welnemex.android.database.user.SqliteUserDao
import com.welnemex.android.database.user.UserTable
import com.welnemex.android.user.KtorUserProfileNetworkService
import com.welnemex.android.user.StubServerSession
import com.welnemex.android.user.UserProfileUtil
import com.welnemex.android.user.persistence.UserManager
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.user.usecase.UpdateUserProfilePhotoUseCase
import com.welnemex.android.user.usecase.UpdateUserProfileUseCase
import com.welnemex.android.utils.DateUtil
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SchedulerProvider
import io.reactivex.schedulers.Schedulers
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The profile the user sets up while signing in (job B10), saved on the server and the device. */
@RunWith(RobolectricTestRunner::class)
class SignInProfileSetupTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Signed in at construction, so every use case built below sees the seeded user.
     */
    private val session = StubServerSession().apply { signInSeededUser() }

    // Results are applied on the main thread, as in the app.
    private val dispatchers = object : DispatcherProvider {
        override val io = Dispatchers.IO
        // Dispatchers.Main runs on Robolectric's main looper, which await drains.
        override val ui = Dispatchers.Main
    }
    /**
     * Lazy so it is built on first use inside a test: clock is declared further down, and an eager
     * initializer here would run before clock is assigned.
     */
    private val viewModel: SignInAggregationUserProfileViewModel by lazy {
        val requireUser = RequireCurrentUserUseCase(session.storedUser)
        val service = KtorUserProfileNetworkService(session.ktor, session.errorHandler)
        SignInAggregationUserProfileViewModelFactory(
            requireUser,
            UpdateUserProfileUseCase(requireUser, session.storedUser, service, dispatchers),
            UpdateUserProfilePhotoUseCase(requireUser, userDao(), service, clock, dispatchers),
            UserProfileUtil(UserManager(context), ImageLoader(context)),
            dispatchers,
        ).create().create(SignInAggregationUserProfileViewModel::class.java)
    }
    /**
     * Set by the navigateForward observer; stays false unless the view model asks to move on.
     */
    private var forwarded = false

    @After
    fun tearDown() = session.close()

    @Test
    fun enteredProfileIsSavedAndTheFlowMovesOn() {
        start()
        // originalUser is filled by the initial load, so this holds only after start's wait.
        assertEquals("jordan", viewModel.viewState.value.originalUser?.username)

        viewModel.onFirstNameChanged("Jordan")
        viewModel.onLastNameChanged("Reyes")
        viewModel.onEmailChanged("jordan@example.org")
        viewModel.onPhoneNumberChanged("5550100")
        viewModel.onSaveClicked()
        // Saving is asynchronous; the test waits for navigateForward, then checks the server's
        // saved profile and the device copy.
        await { forwarded }

        val profile = session.server.store.obj("profile/u-1001")!!
        assertEquals("jordan@example.org", profile["email"]?.jsonPrimitive?.content)
        assertEquals("5550100", profile["phoneNumber"]?.jsonPrimitive?.content)
        // The stored user on the device takes the new last name too, not only the server.
        assertEquals("Reyes", session.storedUser.user?.lastName)
    }

    @Test
    fun aRejectedProfileShowsAnErrorAndKeepsTheStoredUser() {
        start()
        viewModel.onFirstNameChanged("Jordan")
        viewModel.onLastNameChanged("Reyes")
        // This address must be refused somewhere on the save path, so the error is set instead of
        // navigating.
        viewModel.onEmailChanged("not-an-address")
        viewModel.onSaveClicked()
        await { viewModel.viewState.value.error != null }

        assertNotNull(viewModel.viewState.value.error)
        assertFalse(forwarded)
        // The stored email stays null, so a refused save writes nothing to the device.
        assertEquals(null, session.storedUser.user?.email)
    }

    private fun start() {
        // observeForever needs no lifecycle owner, so the test can watch navigation without a
        // screen.
        viewModel.navigateForward.observeForever { forwarded = true }
        await { !viewModel.viewState.value.loading }
    }

    /**
     * Polls done every 20 ms for up to 5,000 ms, idling the main looper each round so posted
     * results run; the final assertTrue fails the test if time ran out first.
     */
    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(done())
    }

    private val clock = object : DateUtil.CurrentTimeProvider {
        override fun currentTime() = System.currentTimeMillis()
        // nanoTime divided by 1,000,000 gives milliseconds, e.g. 3,000,000,000 ns reads as 3,000
        // ms.
        override fun elapsedRealtime() = System.nanoTime() / 1_000_000
    }

    /**
     * Each call opens its own database named from a random id, so each test gets a fresh file.
     */
    private fun userDao(): SqliteUserDao {
        val localUserId = UUID.randomUUID()
        val schedulers = object : SchedulerProvider {
            // trampoline runs table work at once on the calling thread, so writes finish before
            // the call returns.
            override fun io() = Schedulers.trampoline()
            override fun ui() = Schedulers.trampoline()
            override fun computation() = Schedulers.trampoline()
        }
        val table = UserTable(schedulers)
        val fields = AndroidDatabaseFields(context, "user_$localUserId", 1, listOf(table), emptyList(),
            object : OnDatabaseNotCreatedListener { override fun onDatabaseNotCreated() = Unit })
        // One key generator feeds both the migration and the manager, so both use the same key for
        // this database.
        val keys = DatabaseEncryptionKeyGenerator(context, localUserId)
        val manager = AndroidDatabaseManager(
            DatabaseBuilderManager(),
            fields,
            TableRegistry(),
            EncryptedDatabaseMigration(context, fields, DatabaseMigrationStorage(context, localUserId), keys),
            keys,
        )
        return SqliteUserDao(UserManager(context), localUserId, manager, table)
    }
}
