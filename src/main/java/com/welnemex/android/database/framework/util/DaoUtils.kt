package com.welnemex.android.database.framework.util

import com.welnemex.android.database.framework.AndroidDatabase
import com.welnemex.android.database.framework.column.DatabaseColumn

object DaoUtils {
    /**
     * Builds "IN (?, ?, …)" with one placeholder per item, and the matching arguments.
     */
    fun <T> inArgumentConstructor(items: List<T>, toArgument: (T) -> String): Pair<String, List<String>> =
        "IN (${items.joinToString(", ") { "?" }})" to items.map(toArgument)
}

/**
 * Deletes every row of [tableName] whose [column] holds none of [values]; an empty list deletes
 * every row.
 */
fun AndroidDatabase.deleteWhereNotInList(tableName: String, column: DatabaseColumn, values: List<String>): Int {
    val (inArguments, arguments) = DaoUtils.inArgumentConstructor(values) { it }
    return delete(tableName, "$column NOT $inArguments", arguments.toTypedArray())
}
