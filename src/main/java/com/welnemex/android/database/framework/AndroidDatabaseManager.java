package com.welnemex.android.database.framework;

import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.welnemex.android.database.encryption.DatabaseEncryptionKeyGenerator;
import com.welnemex.android.database.framework.builder.DatabaseBuilderManager;
import com.welnemex.android.database.framework.migration.EncryptedDatabaseMigration;

/**
 * Owns the open per-user database. The first {@link #getDatabase()} runs the migration, registers
 * the tables and opens (creating or upgrading) the database; later calls return the same one
 * until {@link #closeDatabase()}.
 */
public class AndroidDatabaseManager {
    private final DatabaseBuilderManager databaseBuilderManager;
    private final AndroidDatabaseFields databaseFields;
    private final TableRegistry tableRegistry;
    private final EncryptedDatabaseMigration databaseMigration;
    private final DatabaseEncryptionKeyGenerator keyGenerator;

    private SQLiteOpenHelper openHelper;
    private AndroidDatabase database;

    public AndroidDatabaseManager(DatabaseBuilderManager databaseBuilderManager,
                                  AndroidDatabaseFields databaseFields,
                                  TableRegistry tableRegistry,
                                  EncryptedDatabaseMigration databaseMigration,
                                  DatabaseEncryptionKeyGenerator keyGenerator) {
        this.databaseBuilderManager = databaseBuilderManager;
        this.databaseFields = databaseFields;
        this.tableRegistry = tableRegistry;
        this.databaseMigration = databaseMigration;
        this.keyGenerator = keyGenerator;
    }

    /**
     * Opens the database on first use. When it can't be opened or created the fields' listener is
     * told before the error is thrown on.
     */
    public synchronized AndroidDatabase getDatabase() {
        if (database == null) {
            try {
                keyGenerator.getKey();
                databaseMigration.migrateIfNeeded();
                tableRegistry.register(databaseFields.getTables());
                openHelper = databaseBuilderManager.createOpenHelper(databaseFields, tableRegistry);
                database = new AndroidDatabase(openHelper.getWritableDatabase(), tableRegistry);
            } catch (SQLiteException e) {
                openHelper = null;
                databaseFields.getOnDatabaseNotCreatedListener().onDatabaseNotCreated();
                throw e;
            }
        }
        return database;
    }

    public synchronized void closeDatabase() {
        if (openHelper != null) {
            openHelper.close();
        }
        openHelper = null;
        database = null;
    }
}
