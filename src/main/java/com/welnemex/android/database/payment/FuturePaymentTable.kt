/*
 * Declares the future payments table for the database framework, one row per coming payment of a
 * recurring payment. SqlitePaymentDao rewrites these rows each time it writes the parent payment.
 */
package com.welnemex.android.database.payment

import com.welnemex.android.database.framework.column.DatabaseColumn
import com.welnemex.android.database.framework.column.DatabaseColumnType
import com.welnemex.android.database.framework.table.DatabaseTable
import com.welnemex.android.utils.SchedulerProvider
import javax.inject.Inject
import javax.inject.Singleton

/** The coming payments of a recurring payment, by its id. */
@Singleton
class FuturePaymentTable @Inject constructor(
    schedulerProvider: SchedulerProvider,
) : DatabaseTable(schedulerProvider) {
    override fun getName(): String = "future_payments"

    override fun getColumns(): Array<DatabaseColumn> = arrayOf(WELNEMEX_ID, PAYMENT_ID, PROCESS_DATE, AMOUNT)

    companion object {
        val WELNEMEX_ID = DatabaseColumn("welnemexId", DatabaseColumnType.STRING)
        // The WELNEMEX_ID of the parent payment row; all of a payment's future rows are deleted
        // and re-inserted by this value.
        val PAYMENT_ID = DatabaseColumn("paymentId", DatabaseColumnType.STRING)
        // Stored as the LocalDate's year-month-day text; since it is fixed width, the ascending
        // text sort used on reads matches date order.
        val PROCESS_DATE = DatabaseColumn("processDate", DatabaseColumnType.STRING)
        // Stored with toPlainString and parsed back into a BigDecimal.
        val AMOUNT = DatabaseColumn("amount", DatabaseColumnType.STRING)
    }
}
