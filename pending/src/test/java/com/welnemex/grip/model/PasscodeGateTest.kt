package com.welnemex.grip.model

import android.content.Context
import com.welnemex.android.database.encryption.DatabaseEncryptionKeyGenerator
import com.welnemex.android.database.framework.AndroidDatabaseFields
import com.welnemex.android.database.framework.AndroidDatabaseManager
import com.welnemex.android.database.framework.TableRegistry
import com.welnemex.android.database.framework.builder.DatabaseBuilderManager
import com.welnemex.android.database.framework.listener.OnDatabaseNotCreatedListener
import com.welnemex.android.database.framework.migration.DatabaseMigrationStorage
import com.welnemex.android.database.framework.migration.EncryptedDatabaseMigration
import com.welnemex.android.database.user.SqliteUserDao
import com.welnemex.android.database.user.SqliteUserLocalDataSource
import com.welnemex.android.database.user.UserTable
import com.welnemex.android.network.taskmanager.OnTasksCancelledListener
import com.welnemex.android.network.taskmanager.OnTasksCompletedListener
import com.welnemex.android.network.taskmanager.TaskManager
import com.welnemex.android.passcode.usecase.VerifyPasscodeResult
import com.welnemex.android.passcode.usecase.VerifyPasscodeUseCase
import com.welnemex.android.user.model.UserVo
import com.welnemex.android.user.persistence.UserManager
import com.welnemex.android.user.usecase.ChangePasscodeUseCase
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SchedulerProvider
import com.welnemex.grip.event.ChangePasscodeEvent
import com.welnemex.grip.manager.PasscodeManager
import com.welnemex.grip.util.OttoGripBus
import io.reactivex.schedulers.Schedulers
import java.util.UUID
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The passcode the user picks at sign-in is posted on the session's bus; UserModel stores it, and
 * the passcode gate accepts it at the next start. Wrong entries count down to a sign-out.
 */
@RunWith(RobolectricTestRunner::class)
class PasscodeGateTest {

    private val dispatchers = object : DispatcherProvider {
        override val io = Dispatchers.Unconfined
        override val ui = Dispatchers.Unconfined
    }
    private val schedulers = object : SchedulerProvider {
        override fun io() = Schedulers.trampoline()
        override fun ui() = Schedulers.trampoline()
        override fun computation() = Schedulers.trampoline()
    }

    private val context: Context = RuntimeEnvironment.getApplication()
    private val localUserId = UUID.randomUUID()
    private val bus = OttoGripBus()
    private lateinit var verifyPasscode: VerifyPasscodeUseCase

    @Before
    fun setUp() {
        val userTable = UserTable(schedulers)
        val fields = AndroidDatabaseFields(context, "user_$localUserId", 1, listOf(userTable), emptyList(),
            object : OnDatabaseNotCreatedListener { override fun onDatabaseNotCreated() = Unit })
        val keyGenerator = DatabaseEncryptionKeyGenerator(context, localUserId)
        val databaseManager = AndroidDatabaseManager(
            DatabaseBuilderManager(),
            fields,
            TableRegistry(),
            EncryptedDatabaseMigration(context, fields, DatabaseMigrationStorage(context, localUserId), keyGenerator),
            keyGenerator,
        )
        val userDao = SqliteUserDao(UserManager(context), localUserId, databaseManager, userTable)
        userDao.updateUser(UserVo(welnemexId = "user-1", username = "pat"))

        val taskManager = TaskManager(
            object : OnTasksCancelledListener { override fun onTasksCancelled() = Unit },
            object : OnTasksCompletedListener { override fun onTasksCompleted() = Unit },
            dispatchers,
        )
        UserModel(bus, Provider { ChangePasscodeUseCase(userDao, dispatchers) }, taskManager)
        verifyPasscode = VerifyPasscodeUseCase(
            RequireCurrentUserUseCase(SqliteUserLocalDataSource(userDao)),
            PasscodeManager(context, localUserId),
            dispatchers,
        )
    }

    @Test
    fun `the passcode chosen at sign-in opens the gate`() = runBlocking {
        bus.post(ChangePasscodeEvent("4812"))

        assertEquals(VerifyPasscodeResult.Success, verifyPasscode.run("4812"))
    }

    @Test
    fun `the fifth wrong passcode in a row signs out, and a right one resets the count`() = runBlocking {
        bus.post(ChangePasscodeEvent("4812"))
        assertEquals(VerifyPasscodeResult.AttemptFailed(4), verifyPasscode.run("0000"))
        assertEquals(VerifyPasscodeResult.Success, verifyPasscode.run("4812"))

        val results = (1..5).map { verifyPasscode.run("0000") }

        assertEquals(
            listOf(4, 3, 2, 1).map { VerifyPasscodeResult.AttemptFailed(it) } + VerifyPasscodeResult.SignOut,
            results,
        )
    }
}
