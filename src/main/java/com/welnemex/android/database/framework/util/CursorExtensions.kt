package com.welnemex.android.database.framework.util

import android.database.Cursor
import arrow.core.Option
import arrow.core.toOption
import com.welnemex.android.database.framework.column.DatabaseColumn

/**
 * Reads of the cursor's current row by column. The plain getters require a value; a NULL column
 * throws IllegalStateException. The option and nullable getters return NULL as None or null.
 */
fun Cursor.getString(column: DatabaseColumn): String = getString(column.columnName)

fun Cursor.getString(columnName: String): String =
    checkNotNull(getNullableString(columnName)) { "Column $columnName is null" }

fun Cursor.getNullableString(column: DatabaseColumn): String? = getNullableString(column.columnName)

fun Cursor.getNullableString(columnName: String): String? = getString(getColumnIndexOrThrow(columnName))

fun Cursor.getOptionString(column: DatabaseColumn): Option<String> = getOptionString(column.columnName)

fun Cursor.getOptionString(columnName: String): Option<String> = getNullableString(columnName).toOption()

fun Cursor.getInt(column: DatabaseColumn): Int = getInt(column.columnName)

fun Cursor.getInt(columnName: String): Int = getInt(nonNullIndex(columnName))

fun Cursor.getOptionInt(column: DatabaseColumn): Option<Int> =
    getColumnIndexOrThrow(column.columnName).let { index -> (if (isNull(index)) null else getInt(index)).toOption() }

fun Cursor.getLong(column: DatabaseColumn): Long = getLong(column.columnName)

fun Cursor.getLong(columnName: String): Long = getLong(nonNullIndex(columnName))

fun Cursor.getNullableLong(column: DatabaseColumn): Long? =
    getColumnIndexOrThrow(column.columnName).let { index -> if (isNull(index)) null else getLong(index) }

private fun Cursor.nonNullIndex(columnName: String): Int =
    getColumnIndexOrThrow(columnName).also { check(!isNull(it)) { "Column $columnName is null" } }

/**
 * Reads every row of the cursor, in order, and closes it.
 */
fun <T> Cursor.mapRows(read: Cursor.() -> T): List<T> = use {
    buildList {
        if (moveToFirst()) {
            do {
                add(read())
            } while (moveToNext())
        }
    }
}

/**
 * Reads the only row of the cursor and closes it: null for no row, IllegalStateException for more
 * than one.
 */
fun <T> Cursor.singleRow(read: Cursor.() -> T): T? = use {
    check(count <= 1) { "Cannot convert multiple rows to single item." }
    if (moveToFirst()) read() else null
}
