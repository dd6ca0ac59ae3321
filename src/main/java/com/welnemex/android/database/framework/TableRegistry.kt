package com.welnemex.android.database.framework

import com.welnemex.android.database.framework.table.DatabaseTable
import java.util.concurrent.ConcurrentHashMap

/**
 * Finds a table by name so that a write can tell the table's readers. While disabled, writes
 * tell nobody (the session is being shut down or deleted).
 */
class TableRegistry {
    @Volatile
    var isEnabled: Boolean = true

    private val tables = ConcurrentHashMap<String, DatabaseTable>()

    fun register(tables: List<DatabaseTable>) {
        tables.forEach { this.tables[it.name] = it }
    }

    fun notifyContentsChanged(tableNames: Collection<String>) {
        if (!isEnabled) return
        tableNames.forEach { tables[it]?.notifyContentsChanged() }
    }
}
