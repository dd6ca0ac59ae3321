package com.welnemex.android.database.framework

import android.content.Context
import com.welnemex.android.database.framework.listener.OnDatabaseNotCreatedListener
import com.welnemex.android.database.framework.table.DatabaseTable
import com.welnemex.android.database.framework.view.DatabaseView

/**
 * What the per-user database is made of: its file name, schema version, tables and views.
 */
class AndroidDatabaseFields(
    val context: Context,
    val databaseName: String,
    val version: Int,
    val tables: List<DatabaseTable>,
    val views: List<DatabaseView>,
    val onDatabaseNotCreatedListener: OnDatabaseNotCreatedListener,
)
