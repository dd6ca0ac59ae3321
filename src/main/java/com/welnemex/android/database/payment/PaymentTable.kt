/*
 * Declares the payments table for the database framework, with one shared constant per column.
 * SqlitePaymentDao writes whole payments and reads both full and partial payments through these
 * constants. The future payments of a recurring schedule are kept in a separate table rather than
 * here.
 */
package com.welnemex.android.database.payment

import com.welnemex.android.database.framework.column.DatabaseColumn
import com.welnemex.android.database.framework.column.DatabaseColumnConfiguration
import com.welnemex.android.database.framework.column.DatabaseColumnType
import com.welnemex.android.database.framework.table.DatabaseTable
import com.welnemex.android.utils.SchedulerProvider
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Bill-pay payments. Dates are ISO dates, amounts plain decimals; the schedule is kept as the
 * server's JSON without its future payments, which are rows of [FuturePaymentTable].
 */
@Singleton
class PaymentTable @Inject constructor(
    schedulerProvider: SchedulerProvider,
) : DatabaseTable(schedulerProvider) {
    override fun getName(): String = "payments"

    override fun getColumns(): Array<DatabaseColumn> = arrayOf(
        WELNEMEX_ID, PAYEE_ID, ACCOUNT_ID, AMOUNT, STATUS, PROCESS_DATE, ESTIMATED_ARRIVAL, IS_RECURRING, SCHEDULE,
        COMMENT, MEMO,
    )

    companion object {
        // UNIQUE, so the table holds one row per payment id, and writes update that row by this
        // id.
        val WELNEMEX_ID = DatabaseColumn("welnemexId", DatabaseColumnType.STRING, DatabaseColumnConfiguration.UNIQUE)
        val PAYEE_ID = DatabaseColumn("payeeId", DatabaseColumnType.STRING)
        val ACCOUNT_ID = DatabaseColumn("accountId", DatabaseColumnType.STRING)
        // Written with toPlainString, so a value of 1E+2 is stored as 100 rather than in exponent
        // form.
        val AMOUNT = DatabaseColumn("amount", DatabaseColumnType.STRING)
        // Holds the PaymentPartnerStatus name; stopping a payment rewrites only this column.
        val STATUS = DatabaseColumn("status", DatabaseColumnType.STRING)
        // Year-month-day text, so ordering by this column as text gives date order.
        val PROCESS_DATE = DatabaseColumn("processDate", DatabaseColumnType.STRING)
        // Null when the payment has no estimated arrival.
        val ESTIMATED_ARRIVAL = DatabaseColumn("estimatedArrival", DatabaseColumnType.STRING)
        // Stored as 1 for recurring and 0 otherwise.
        val IS_RECURRING = DatabaseColumn("isRecurring", DatabaseColumnType.INTEGER)
        // Holds the schedule JSON with its future payments list emptied; reads attach them again
        // from the future payments table.
        val SCHEDULE = DatabaseColumn("schedule", DatabaseColumnType.STRING)
        val COMMENT = DatabaseColumn("comment", DatabaseColumnType.STRING)
        val MEMO = DatabaseColumn("memo", DatabaseColumnType.STRING)
    }
}
