/*
 * Declares the schema of the deposits table: its name and six columns, one of which refers to a
 * deposit account by its id.
 */
package com.welnemex.android.database.deposit

import com.welnemex.android.database.framework.column.DatabaseColumn
import com.welnemex.android.database.framework.column.DatabaseColumnConfiguration
import com.welnemex.android.database.framework.column.DatabaseColumnType
import com.welnemex.android.database.framework.table.DatabaseTable
import com.welnemex.android.utils.SchedulerProvider
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Remote check deposits; the amount is kept as text so its scale survives.
 */
@Singleton
class DepositTable @Inject constructor(
    schedulerProvider: SchedulerProvider,
) : DatabaseTable(schedulerProvider) {
    override fun getName(): String = "deposits"

    override fun getColumns(): Array<DatabaseColumn> = arrayOf(
        WELNEMEX_ID, STATUS, AMOUNT, ERROR_MESSAGE, CREATED_AT, DEPOSIT_ACCOUNT_WELNEMEX_ID,
    )

    companion object {
        // Declared unique, so no two deposit rows share an id.
        val WELNEMEX_ID = DatabaseColumn("welnemexId", DatabaseColumnType.STRING, DatabaseColumnConfiguration.UNIQUE)
        val STATUS = DatabaseColumn("status", DatabaseColumnType.INTEGER)
        val AMOUNT = DatabaseColumn("amount", DatabaseColumnType.STRING)
        val ERROR_MESSAGE = DatabaseColumn("errorMessage", DatabaseColumnType.STRING)
        val CREATED_AT = DatabaseColumn("createdAt", DatabaseColumnType.INTEGER)
        // Not declared unique, so many deposits may refer to one account. It is the deposit side
        // of DepositWithAccountView's LEFT JOIN.
        val DEPOSIT_ACCOUNT_WELNEMEX_ID = DatabaseColumn("depositAccountWelnemexId", DatabaseColumnType.STRING)
    }
}
