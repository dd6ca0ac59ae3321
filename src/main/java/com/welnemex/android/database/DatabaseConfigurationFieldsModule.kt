package com.welnemex.android.database

import android.content.Context
import com.welnemex.android.database.framework.AndroidDatabaseFields
import com.welnemex.android.database.framework.builder.DatabaseBuilderManager
import com.welnemex.android.database.framework.listener.OnDatabaseNotCreatedListener
import com.welnemex.android.database.framework.table.DatabaseTable
import com.welnemex.android.database.framework.view.DatabaseView
import dagger.Module
import dagger.Provides
import java.util.UUID
import javax.inject.Singleton

/**
 * Binds what the per-user database is made of: the user's database file, the configured version,
 * the table and view lists of [DatabaseConfigurationModule] and the listener told when the
 * database can't be created.
 */
@Module
class DatabaseConfigurationFieldsModule(
    private val context: Context,
    localUserId: UUID,
    private val databaseName: String,
    private val onDatabaseNotCreatedListener: OnDatabaseNotCreatedListener,
) {
    @Provides
    @Singleton
    fun provideDatabaseFields(
        tables: @JvmSuppressWildcards List<DatabaseTable>,
        views: @JvmSuppressWildcards List<DatabaseView>,
    ): AndroidDatabaseFields =
        AndroidDatabaseFields(context, databaseName, GripLibDatabaseConfiguration.VERSION, tables, views, onDatabaseNotCreatedListener)

    @Provides
    @Singleton
    fun provideDatabaseBuilderManager(): DatabaseBuilderManager = DatabaseBuilderManager()
}
