package com.welnemex.android.database.framework.column

/**
 * Column constraints written after the column type in a CREATE TABLE statement.
 */
enum class DatabaseColumnConfiguration(val sql: String) {
    UNIQUE("not null unique"),
}
