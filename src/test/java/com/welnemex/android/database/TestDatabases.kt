/*
 * Shared helpers for the database tests. TestSchedulers runs every Rx task on the calling thread,
 * so blockingFirst and similar calls return without another thread. databaseManager builds a
 * per-user AndroidDatabaseManager on the Robolectric application, taking its fields from
 * DatabaseConfigurationFieldsModule but with the requested version. The same key generator is
 * given to both the migration and the manager. Tests can pass their own TableRegistry to switch
 * change notices off, or an older version to create an earlier schema.
 */
package com.welnemex.android.database

import org.robolectric.RuntimeEnvironment
import com.welnemex.android.database.encryption.DatabaseEncryptionKeyGenerator
import com.welnemex.android.database.framework.AndroidDatabaseFields
import com.welnemex.android.database.framework.AndroidDatabaseManager
import com.welnemex.android.database.framework.TableRegistry
import com.welnemex.android.database.framework.builder.DatabaseBuilderManager
import com.welnemex.android.database.framework.listener.OnDatabaseNotCreatedListener
import com.welnemex.android.database.framework.migration.DatabaseMigrationStorage
import com.welnemex.android.database.framework.migration.EncryptedDatabaseMigration
import com.welnemex.android.database.framework.table.DatabaseTable
import com.welnemex.android.database.framework.view.DatabaseView
import com.welnemex.android.utils.SchedulerProvider
import io.reactivex.schedulers.Schedulers
import java.util.UUID

object TestSchedulers : SchedulerProvider {
    override fun io() = Schedulers.trampoline()
    override fun ui() = Schedulers.trampoline()
    override fun computation() = Schedulers.trampoline()
}

/**
 * The per-user database manager as DatabaseConfigurationModule builds it, over [tables] and [views], opened at [version].
 */
fun databaseManager(
    localUserId: UUID,
    tables: List<DatabaseTable>,
    views: List<DatabaseView> = emptyList(),
    version: Int = GripLibDatabaseConfiguration.VERSION,
    tableRegistry: TableRegistry = TableRegistry(),
    onNotCreated: () -> Unit = {},
): AndroidDatabaseManager {
    val context = RuntimeEnvironment.getApplication()
    // This adapts the Kotlin lambda to the listener interface. By default, a database that is not
    // created does nothing.
    val listener = object : OnDatabaseNotCreatedListener {
        override fun onDatabaseNotCreated() = onNotCreated()
    }
    // AndroidDatabaseFields is rebuilt from the module's fields with every value copied except the
    // version, which comes from the parameter (VERSION by default).
    val fields = DatabaseConfigurationFieldsModule(context, localUserId, GripLibDatabaseConfiguration.getDatabaseName(localUserId), listener)
        .provideDatabaseFields(tables, views)
        .let { AndroidDatabaseFields(it.context, it.databaseName, version, it.tables, it.views, it.onDatabaseNotCreatedListener) }
    // The same generator instance is shared by the migration and the manager, both keyed by the
    // user id.
    val keyGenerator = DatabaseEncryptionKeyGenerator(context, localUserId)
    return AndroidDatabaseManager(
        DatabaseBuilderManager(),
        fields,
        tableRegistry,
        EncryptedDatabaseMigration(context, fields, DatabaseMigrationStorage(context, localUserId), keyGenerator),
        keyGenerator,
    )
}
