package com.welnemex.android.database.framework.column

/**
 * The SQLite storage class of a column, as written in CREATE TABLE and ALTER TABLE statements.
 */
enum class DatabaseColumnType(val sqlType: String) {
    STRING("text"),
    INTEGER("integer"),
}
