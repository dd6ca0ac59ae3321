/*
 * The schema of the accountEntitlements table. It holds one row per account, kept unique by the
 * UNIQUE account id column, with integer flags for transfer, Zelle and remote deposit, and string
 * columns for the institution link id and the linked account numbers. The columns are companion
 * constants, so other code can name them without a table instance.
 */
package com.welnemex.android.database.account

import com.welnemex.android.database.framework.column.DatabaseColumn
import com.welnemex.android.database.framework.column.DatabaseColumnConfiguration
import com.welnemex.android.database.framework.column.DatabaseColumnType
import com.welnemex.android.database.framework.table.DatabaseTable
import com.welnemex.android.utils.SchedulerProvider
import javax.inject.Inject
import javax.inject.Singleton

/**
 * What each account may be used for; booleans as 0/1, the linked account numbers as a JSON array.
 */
@Singleton
class AccountEntitlementsTable @Inject constructor(
    schedulerProvider: SchedulerProvider,
) : DatabaseTable(schedulerProvider) {
    override fun getName(): String = "accountEntitlements"

    /**
     * This array lists the six columns in the order the table defines them.
     */
    override fun getColumns(): Array<DatabaseColumn> = arrayOf(
        ACCOUNT_ID, TRANSFER, ZELLE, REMOTE_DEPOSIT, INSTITUTION_LINK_ID, LINKED_ACCOUNT_NUMBERS,
    )

    companion object {
        // Because this column is UNIQUE, a second row with the same account id is not allowed.
        val ACCOUNT_ID = DatabaseColumn("accountId", DatabaseColumnType.STRING, DatabaseColumnConfiguration.UNIQUE)
        val TRANSFER = DatabaseColumn("transfer", DatabaseColumnType.INTEGER)
        // The Zelle flag is stored as an integer, like the transfer and remote deposit flags.
        val ZELLE = DatabaseColumn("zelle", DatabaseColumnType.INTEGER)
        val REMOTE_DEPOSIT = DatabaseColumn("remoteDeposit", DatabaseColumnType.INTEGER)
        val INSTITUTION_LINK_ID = DatabaseColumn("institutionLinkId", DatabaseColumnType.STRING)
        val LINKED_ACCOUNT_NUMBERS = DatabaseColumn("linkedAccountNumbers", DatabaseColumnType.STRING)
    }
}
