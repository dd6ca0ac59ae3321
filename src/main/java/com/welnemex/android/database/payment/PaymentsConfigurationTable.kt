/*
 * Declares the single-row bill-pay configuration table for the database framework: a date model, a
 * fund model and two recurring-payment flags stored as integers.
 */
package com.welnemex.android.database.payment

import com.welnemex.android.database.framework.column.DatabaseColumn
import com.welnemex.android.database.framework.column.DatabaseColumnType
import com.welnemex.android.database.framework.table.DatabaseTable
import com.welnemex.android.utils.SchedulerProvider
import javax.inject.Inject
import javax.inject.Singleton

/** The user's bill-pay configuration: one row, empty until the first payments configuration sync. */
@Singleton
class PaymentsConfigurationTable @Inject constructor(
    schedulerProvider: SchedulerProvider,
) : DatabaseTable(schedulerProvider) {
    override fun getName(): String = "payments_configuration"

    override fun getColumns(): Array<DatabaseColumn> = arrayOf(DATE_MODEL, FUND_MODEL, ADD_RECURRING, MANAGE_RECURRING)

    companion object {
        val DATE_MODEL = DatabaseColumn("dateModel", DatabaseColumnType.STRING)
        val FUND_MODEL = DatabaseColumn("fundModel", DatabaseColumnType.STRING)
        // Integer flag column; its meaning is set by the code that writes the configuration.
        val ADD_RECURRING = DatabaseColumn("addRecurring", DatabaseColumnType.INTEGER)
        val MANAGE_RECURRING = DatabaseColumn("manageRecurring", DatabaseColumnType.INTEGER)
    }
}
