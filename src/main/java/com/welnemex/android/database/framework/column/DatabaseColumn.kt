package com.welnemex.android.database.framework.column

/**
 * One column of a table or view. Its text form is the column name, so it can be written straight
 * into selections and order clauses.
 */
class DatabaseColumn(
    val columnName: String,
    val type: DatabaseColumnType,
    vararg val configurations: DatabaseColumnConfiguration,
) {
    val name: String
        get() = columnName

    /**
     * The column as it stands in a CREATE TABLE statement, for example "welnemexId text not null unique".
     */
    val definition: String
        get() = (listOf(columnName, type.sqlType) + configurations.map { it.sql }).joinToString(" ")

    operator fun plus(other: String): String = columnName + other

    override fun toString(): String = columnName
}
