package com.welnemex.android.database.network

import com.welnemex.android.database.GripLibDatabaseConfiguration
import com.welnemex.android.database.encryption.DatabaseEncryptionKeyGenerator
import com.welnemex.android.database.framework.AndroidDatabaseFields
import com.welnemex.android.database.framework.AndroidDatabaseManager
import com.welnemex.android.database.framework.TableRegistry
import com.welnemex.android.database.framework.builder.DatabaseBuilderManager
import com.welnemex.android.database.framework.listener.OnDatabaseNotCreatedListener
import com.welnemex.android.database.framework.migration.DatabaseMigrationStorage
import com.welnemex.android.database.framework.migration.EncryptedDatabaseMigration
import com.welnemex.android.network.totp.TimeBasedPasscodeConfiguration
import com.welnemex.android.utils.SchedulerProvider
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.UUID

/** The signed-in user's tokens, kept in the per-user SQLite database. */
@RunWith(RobolectricTestRunner::class)
class SqliteTokenLocalDataSourceTest {
    private val schedulers = object : SchedulerProvider {
        override fun io() = Schedulers.trampoline()
        override fun ui() = Schedulers.trampoline()
        override fun computation() = Schedulers.trampoline()
    }

    private val tokens = run {
        val context = RuntimeEnvironment.getApplication()
        val user = UUID.randomUUID()
        val table = TokenTable(schedulers)
        val fields = AndroidDatabaseFields(
            context, "user_$user.db", GripLibDatabaseConfiguration.VERSION, listOf(table), emptyList(),
            object : OnDatabaseNotCreatedListener {
                override fun onDatabaseNotCreated() = Unit
            },
        )
        val keys = DatabaseEncryptionKeyGenerator(context, user)
        val manager = AndroidDatabaseManager(
            DatabaseBuilderManager(), fields, TableRegistry(),
            EncryptedDatabaseMigration(context, fields, DatabaseMigrationStorage(context, user), keys), keys,
        )
        SqliteTokenLocalDataSource(SqliteTokenDao(manager, table))
    }

    @Test
    fun storesTheJwtOfTheNewestRequestAndTheTotpSettings() {
        tokens.updateJwt("second", requestTimestamp = 200)
        tokens.updateJwt("first", requestTimestamp = 100)
        assertEquals("second", tokens.jwt())

        tokens.updateHighPriorityJwt("elevated", timestamp = 50)
        assertEquals("elevated", tokens.jwt())

        tokens.updateTimeBasedPasscodeConfiguration(TimeBasedPasscodeConfiguration("SECRET", 30))
        tokens.deleteJwt()
        assertNull(tokens.jwt())
        assertEquals(TimeBasedPasscodeConfiguration("SECRET", 30), tokens.timeBasedPasscodeConfiguration())
    }
}
