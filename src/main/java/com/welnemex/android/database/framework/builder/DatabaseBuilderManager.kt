package com.welnemex.android.database.framework.builder

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.welnemex.android.database.framework.AndroidDatabase
import com.welnemex.android.database.framework.AndroidDatabaseFields
import com.welnemex.android.database.framework.TableRegistry

/**
 * Builds the open helper of the per-user database. A new database gets every table from its
 * columns and then every view. An older one runs each table's upgrade for every version after the
 * stored one, creates the tables that did not exist yet and rebuilds the views.
 */
class DatabaseBuilderManager {

    fun createOpenHelper(fields: AndroidDatabaseFields, tableRegistry: TableRegistry): SQLiteOpenHelper =
        object : SQLiteOpenHelper(fields.context, fields.databaseName, null, fields.version) {
            override fun onCreate(db: SQLiteDatabase) {
                val database = AndroidDatabase(db, tableRegistry)
                fields.tables.forEach { it.create(database) }
                fields.views.forEach { it.createView(database) }
            }

            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
                val database = AndroidDatabase(db, tableRegistry)
                fields.views.forEach { it.dropView(database) }
                for (version in oldVersion + 1..newVersion) {
                    fields.tables.forEach { it.upgradeDatabase(database, version) }
                }
                fields.tables.forEach { it.createIfMissing(database) }
                fields.views.forEach { it.createView(database) }
            }
        }
}
