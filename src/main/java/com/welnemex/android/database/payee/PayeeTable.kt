/*
 * Declares the payees table for the database framework: its name, its column list and shared
 * column constants. SqlitePayeeDao writes each payee into these columns and reads them back
 * through the same constants.
 */
package com.welnemex.android.database.payee

import com.welnemex.android.database.framework.column.DatabaseColumn
import com.welnemex.android.database.framework.column.DatabaseColumnConfiguration
import com.welnemex.android.database.framework.column.DatabaseColumnType
import com.welnemex.android.database.framework.table.DatabaseTable
import com.welnemex.android.utils.SchedulerProvider
import javax.inject.Inject
import javax.inject.Singleton

/** The user's bill-pay payees; [TYPE] is the server's name of the payee type. */
@Singleton
class PayeeTable @Inject constructor(
    schedulerProvider: SchedulerProvider,
) : DatabaseTable(schedulerProvider) {
    override fun getName(): String = "payees"

    override fun getColumns(): Array<DatabaseColumn> = arrayOf(
        WELNEMEX_ID, NAME, NICKNAME, TYPE, SUBSCRIBER_ACCT_ID_WITH_PAYEE, NAME_ON_BILL, VISIBILITY, LAST_PAID_DATE, PHONE_NUMBER, ACTIVATED,
    )

    companion object {
        // UNIQUE, so the table holds at most one row per payee id.
        val WELNEMEX_ID = DatabaseColumn("welnemexId", DatabaseColumnType.STRING, DatabaseColumnConfiguration.UNIQUE)
        val NAME = DatabaseColumn("name", DatabaseColumnType.STRING)
        val NICKNAME = DatabaseColumn("nickname", DatabaseColumnType.STRING)
        val TYPE = DatabaseColumn("type", DatabaseColumnType.STRING)
        // Filled only for company check, company electronic and person check payees; null for the
        // others.
        val SUBSCRIBER_ACCT_ID_WITH_PAYEE = DatabaseColumn("subscriberAcctIdWithPayee", DatabaseColumnType.STRING)
        // Null under the same rule as the account id column.
        val NAME_ON_BILL = DatabaseColumn("nameOnBill", DatabaseColumnType.STRING)
        // Stores the visibility's enum name.
        val VISIBILITY = DatabaseColumn("visibility", DatabaseColumnType.STRING)
        // Text from the date's toString, or null when the payee has never been paid.
        val LAST_PAID_DATE = DatabaseColumn("lastPaidDate", DatabaseColumnType.STRING)
        val PHONE_NUMBER = DatabaseColumn("phoneNumber", DatabaseColumnType.STRING)
        // Stored as 1 for activated and 0 otherwise; reads treat only 1 as true.
        val ACTIVATED = DatabaseColumn("activated", DatabaseColumnType.INTEGER)
    }
}
