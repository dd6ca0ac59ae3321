/*
 * Builds one row's ContentValues for the inserts and updates of AndroidDatabase, keyed by each
 * column's name.
 */
package com.welnemex.android.database.framework.column

import android.content.ContentValues
import arrow.core.Option

/**
 * ContentValues keyed by [DatabaseColumn]. A null value is written as SQL NULL.
 */
class DatabaseColumnContentValues {
    val contentValues = ContentValues()

    fun put(column: DatabaseColumn, value: String?) = contentValues.put(column.columnName, value)

    fun put(column: DatabaseColumn, value: Int) = contentValues.put(column.columnName, value)

    fun put(column: DatabaseColumn, value: Long) = contentValues.put(column.columnName, value)

    fun put(column: DatabaseColumn, value: ByteArray?) = contentValues.put(column.columnName, value)

    fun putNull(column: DatabaseColumn) = contentValues.putNull(column.columnName)

    /**
     * None becomes null, which the String put stores as SQL NULL.
     */
    fun putOptionString(column: DatabaseColumn, value: Option<String>) = put(column, value.orNull())

    /**
     * None writes NULL; Some(5) writes 5 as an integer.
     */
    fun putOptionInt(column: DatabaseColumn, value: Option<Int>) = value.fold({ putNull(column) }, { put(column, it) })
}
